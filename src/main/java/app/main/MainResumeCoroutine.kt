package app.main

import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Checks the first-launch flag on every resume; banner work below happens only when it is true.
 */
internal suspend fun MainActivityViewModel.resumeChecks() {
    val isFirstLaunch = onboardingFirstLaunchRepository.checkFirstLaunch()

    if (isFirstLaunch) {
        appBannerShowingInteractor.update()
        // The expanded banner is shown only while the main fragment is the current destination.
        if (currentDestinationId.value == R.id.mainFragment) {
            showExpandBanner()
        }
    }
}
