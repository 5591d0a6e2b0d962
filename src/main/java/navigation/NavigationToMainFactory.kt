package navigation

import app.dialog2.NavCommand

/**
 * Builds the command that goes to the main screen and drops [currentDestinationId] from the back
 * stack.
 */
interface NavigationToMainFactory {

    fun create(currentDestinationId: Int): NavCommand.To
}
