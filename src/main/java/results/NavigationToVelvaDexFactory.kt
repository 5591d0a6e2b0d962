package results

import app.dialog2.NavCommand
import java.util.UUID

/**
 * Builds the command that opens a rock profile.
 */
interface NavigationToVelvaDexFactory {

    /**
     * A profile reached from search, a similar rock or a collection picker; with
     * [collectionLocalIdToAdd] the rock can be added to that collection.
     */
    fun create(
        serverObjectId: String,
        rockKind: RockKind,
        collectionLocalIdToAdd: UUID? = null,
    ): NavCommand.To

    /**
     * The profile of a rock kept in a collection.
     */
    fun create(rockInCollectionLocalId: UUID, serverObjectId: String): NavCommand.To
}
