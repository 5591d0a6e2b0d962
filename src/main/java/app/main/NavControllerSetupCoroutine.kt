/*
 * When the onboarding repository reports that onboarding has not been shown, sends the navigation
 * controller to the onboarding graph; otherwise it does nothing.
 */
package app.main

import androidx.navigation.NavController
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.stone.gem.crystal.mineral.R

internal class NavControllerSetupCoroutine(private val activity: MainActivity, private val navController: NavController) {

    suspend fun setupNavController() {
        when (!activity.mainViewModel.onboardingFirstLaunchRepository.isOnboardingShown()) {
            true -> navController.navigate(R.id.nav_graph_onboarding)
            else -> {

            }
        }
    }
}
