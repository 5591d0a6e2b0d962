package app.di

import app.dialog2.NavCommand
import navigation.NavigationToMainFactory
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Goes to the main screen through the global action, popping back to mainFragment and dropping
 * the screen it is called from.
 */
class MainCommandFactory : NavigationToMainFactory {
    override fun create(currentDestinationId: Int): NavCommand.To =
        NavCommand.To(
            action = R.id.action_global_to_mainFragment,
            args = null,
            popUpToIds = listOf(R.id.mainFragment, currentDestinationId),
            popUpInclusive = true,
            isGlobal = true,
            extras = null,
        )
}
