/*
 * A single factory method whose collection id and shared-element extras both default to null, so
 * callers can pass only the ActionSource.
 */
package results

import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.NavCommand
import java.util.UUID

/**
 * Builds the command that opens rock search.
 */
interface SearchRocksNavigationCommandFactory {

    fun create(
        source: ActionSource,
        collectionLocalIdToAdd: UUID? = null,
        extras: FragmentNavigator.Extras? = null,
    ): NavCommand.To
}
