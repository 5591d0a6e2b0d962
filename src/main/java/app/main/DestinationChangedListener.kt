package app.main

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.stone.gem.crystal.mineral.R
import u2.b0_2
import u2.j_2

class DestinationChangedListener(private val activity: MainActivity) : j_2.b_2 {
      override fun a(controller: j_2, destination: b0_2) {
            activity.mainViewModel.apply {
                  currentDestinationId.value = destination.k
                  navigationEvents.apply {
                        // The status bar is dark only on media destinations and the navigation bar
                        // only on gallery destinations. Everything else gets light bars.
                        val statusBarStyle = if (destination.k in mediaFragmentIds) ResultUtils.DARK else ResultUtils.LIGHT
                        val navigationBarStyle = if (destination.k in galleryFragmentIds) ResultUtils.DARK else ResultUtils.LIGHT
                        val transparentNavBar = destination.k in onboardingFragmentIds
                        // All three bar settings are replaced in one update, so collectors never
                        // see a mix of old and new values.
                        systemBarsStyle.update {
                              SystemBarsStyle(statusBarStyle, navigationBarStyle, transparentNavBar)
                        }
                  }
                  if (destination.k in mainScreenIds)
                        appBannerShowingInteractor.onDestinationShown()

                  when (destination.k) {
                        // Launched without waiting, so the listener returns before the locale sync
                        // ends.
                        R.id.mainFragment -> viewModelScope.launch { syncLocaleWithMainWidget() }

                  }
            }
      }
}
