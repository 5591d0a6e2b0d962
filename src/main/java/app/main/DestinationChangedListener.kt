/*
 * Mirrors each destination change into the activity's MainViewModel: it publishes the destination
 * id, derives system bar styles from which id sets hold the destination, and records a banner
 * showing on main screens.
 */
package app.main

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.stone.gem.crystal.mineral.R

class DestinationChangedListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {
      override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            activity.mainViewModel.apply {
                  currentDestinationId.value = destination.id
                  navigationEvents.apply {
                        // A destination in both mediaFragmentIds and galleryFragmentIds gets dark
                        // status and navigation bars, and one in neither gets two light bars.
                        val statusBarStyle = if (destination.id in mediaFragmentIds) BarStyle.DARK else BarStyle.LIGHT
                        val navigationBarStyle = if (destination.id in galleryFragmentIds) BarStyle.DARK else BarStyle.LIGHT
                        val transparentNavBar = destination.id in onboardingFragmentIds
                        // The whole style is replaced, so a flag set for an earlier destination
                        // never carries over.
                        _state.update {
                              SystemBarsStyleUi(statusBarStyle, navigationBarStyle, transparentNavBar)
                        }
                  }
                  // Runs on each arrival at a main screen id, including returns through back
                  // navigation.
                  if (destination.id in mainScreenIds)
                        appBannerShowingInterator.onBannerShown()

                  when (destination.id) {
                        // Launched without waiting, so the listener returns before the banner
                        // checks end.
                        R.id.mainFragment -> viewModelScope.launch { onDestinationChanged() }

                  }
            }
      }
}
