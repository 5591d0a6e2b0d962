package results

import app.dialog2.NavCommand
import java.util.UUID

/**
 * Builds the command that opens the capture screen; with [collectionLocalIdToAdd] the identified
 * rock can be added to that collection.
 */
interface CaptureRockNavigationCommandFactory {

    fun create(source: CaptureRockSource, collectionLocalIdToAdd: UUID? = null): NavCommand.To
}
