/*
 * Checks the command that NavigationToMainFactory builds for galleryFragment. The command is run
 * through navigateTo on a NavHostController set to nav_graph_main, and afterwards only
 * mainFragment may be left on the back stack. One recording navigator serves as both the fragment
 * and the dialog navigator, so no fragments are created and only the controller's back stack is
 * compared. The command's own fields are checked as well: it pops mainFragment and galleryFragment
 * inclusively, as a global action.
 */
package app.di

import android.app.Application
import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import extensions.navigateTo
import navigation.NavigationToMainFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The main-screen command from app.di's Koin module, run on nav_graph_main: from a screen opened
 * over the main screen it goes back to a back stack that holds only mainFragment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainCommandFactoryTest {

    /** Stands for the fragment and dialog navigators: it only keeps the back stack. */
    private class BackStackNavigator : Navigator<NavDestination>() {
        /**
         * Every destination in the graph is created by this navigator, whichever of the two names
         * it is registered under.
         */
        override fun createDestination() = NavDestination("fragment")

        override fun navigate(
            destination: NavDestination,
            args: Bundle?,
            navOptions: NavOptions?,
            navigatorExtras: Extras?,
        ): NavDestination = destination
    }

    @Test
    fun commandPopsBackToTheMainScreen() {
        val navController = NavHostController(RuntimeEnvironment.getApplication())
        val navigator = BackStackNavigator()
        // It is registered under both names because nav_graph_main holds both fragment and dialog
        // destinations; a name with no navigator would make setGraph or navigate fail.
        navController.navigatorProvider.addNavigator("fragment", navigator)
        navController.navigatorProvider.addNavigator("dialog", navigator)
        navController.setGraph(R.navigation.nav_graph_main)
        navController.navigate(R.id.action_global_to_galleryFragment)
        assertEquals(R.id.galleryFragment, navController.currentDestination?.id)

        val factory = koinApplication { modules(appModule) }.koin.get<NavigationToMainFactory>()
        val command = factory.create(R.id.galleryFragment)
        navController.navigateTo(command)

        // The graph's own id also sits in the back stack, so it is filtered out before the
        // comparison.
        val backStack = navController.currentBackStack.value
            .map { it.destination.id }
            .filter { it != R.id.nav_graph_main }
        assertEquals(listOf(R.id.mainFragment), backStack)
        // Popping inclusively back through mainFragment, as a global action, is what leaves
        // exactly one mainFragment once the command has run.
        assertEquals(listOf(R.id.mainFragment, R.id.galleryFragment), command.popUpToIds)
        assertEquals(true, command.popUpInclusive && command.isGlobal)
    }
}
