/*
 * If isOnboardingShown returns true, calls onAppExpand and, only while mainFragment is the current
 * destination, shows the expand banner.
 */
package app.main

import rock.identifier.stone.gem.crystal.mineral.R

internal suspend fun MainViewModel.resumeChecks() {
    val isFirstLaunch = onboardingFirstLaunchRepository.isOnboardingShown()

    if (isFirstLaunch) {
        appBannerShowingInterator.onAppExpand()
        if (currentDestinationId.value == R.id.mainFragment) {
            showExpandBanner()
        }
    }
}
