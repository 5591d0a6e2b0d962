package results

import app.dialog2.NavCommand

/**
 * Builds the command that opens the collection picker.
 */
interface NavigationToRockCollectionSelectionFactory {

    fun create(): NavCommand.To
}
