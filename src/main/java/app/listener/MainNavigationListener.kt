/*
 * Keeps MainViewModel's selected tab in step with the NavController's current destination. It logs
 * a tab-selected analytics event only when the tab actually changes.
 */
package app.listener

import analytics2.MainTabsAnalyticEvents
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import rock.identifier.app.view.fragment.main.MainFragment

internal class MainNavigationListener(
    private val fragment: MainFragment,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val viewModel = fragment.viewModel
        // Each destination id must match some Tab id. Navigating to any other destination in this
        // controller's graph throws.
        val tab = Tab.all.firstOrNull {
            it.id == destination.id
        } ?: throw IllegalArgumentException("Wrong itemId=${destination.id}")
        val currentTab = viewModel.selectedTabState.value
        // Re-arriving at the tab already stored, for example after the state was restored, neither
        // rewrites the state nor logs a second event.
        if (currentTab != tab) {
            viewModel.selectedTabState.value = tab
            viewModel.trackerMainTabsAnalyticEvents.onTabSelected(
                when (tab) {
                    Tab.HOME -> MainTabsAnalyticEvents.MainTab.HOME
                    Tab.MY_ROCKS -> MainTabsAnalyticEvents.MainTab.MY_ROCKS
                }
            )
        }
    }
}
