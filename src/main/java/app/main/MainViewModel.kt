/*
 * Decides when to open the dynamic subscription screen as a special offer, launch banner or expand
 * banner, and exposes banner and special-offer visibility as state flows. Each
 * onDestinationChanged call first runs the consent step, then the one-time launch check, which
 * stores CHECK_APP_LAUNCH_BANNER in the SavedStateHandle. The expand banner is allowed only once
 * that flag is set. A banner is sent as a navigation command only while currentDestinationId holds
 * the main fragment; otherwise the skip is logged.
 */
package app.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.banner.interactor.ConnectionController
import app.logging.Logger
import app.navigation.BaseNavigationViewModel
import app.setup.FragmentIdSets
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onEach
import onboarding.data.OnboardingDataSource
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import rock.identifier.stone.gem.crystal.mineral.R
import session2.ServiceController
import session2.TimerController

/**
 * Saved-state key that stays absent until the launch check runs, so the check happens once per
 * saved state.
 */
private const val CHECK_APP_LAUNCH_BANNER = "CHECK_APP_LAUNCH_BANNER"

class MainViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    internal val onboardingFirstLaunchRepository: OnboardingDataSource,
    private val rateUsInteractor: ServiceController,
    internal val appBannerShowingInterator: ConnectionController,
    private val userConsentStatusInteractor: TimerController,
) : BaseNavigationViewModel() {

    internal val navigationEvents = FragmentIdSets()

    /**
     * Starts at 0, which matches no resource id, so no banner passes the main-fragment check until
     * a real destination is written.
     */
    internal val currentDestinationId = MutableStateFlow(0)

    internal val bannerShowingFlow = MutableStateFlow(false)
    val bannerShowingState = bannerShowingFlow.asStateFlow()

    internal val specialOfferShowingFlow = MutableStateFlow(false)
    internal val specialOfferShowingState = specialOfferShowingFlow.asStateFlow()
    internal val mainScreenIds = setOf(
        R.id.snDynamicSubscriptionFragment,
        R.id.dynamicSubscriptionFragment,
    )

    init {
        // The emitted value is ignored: every emission sets the special offer as showing, and
        // nothing here resets it.
        rateUsInteractor.stateFlow
            .onEach {
                specialOfferShowingFlow.value = true
            }
            .launchIn(viewModelScope)
    }

    internal suspend fun showExpandBanner() {
        // This gate keeps the expand banner from appearing before the launch check has run.
        if (savedStateHandle.get<Boolean>(CHECK_APP_LAUNCH_BANNER) != true) {
            return
        }

        // No flag is set on this path, so a banner skipped because another screen was current can
        // be offered on a later call.
        if (appBannerShowingInterator.checkAppExpandBannerShowing()) {
            if (currentDestinationId.value == R.id.mainFragment) {
                sendCommand(
                    navigationToDynamicSubscriptionFactory.create(
                        source = CaptureMode.APP_EXPAND,
                    )
                )
            } else {
                Logger.broadcaster.setTag("AppBannerShowing")
                Logger.broadcaster.debug("Skip ExpandBanner, because current screen is not main right now")
            }
        }
    }

    private suspend fun showSpecialOfferOrLaunchBanner() {
        if (savedStateHandle.get<Boolean>(CHECK_APP_LAUNCH_BANNER) == true) {
            return
        }
        // The flag is set before either banner is checked, so a banner skipped on another screen
        // is not offered again on later destination changes.
        savedStateHandle[CHECK_APP_LAUNCH_BANNER] = true

        // The special offer takes priority; the launch banner is checked only when the special
        // offer is not due.
        if (appBannerShowingInterator.checkSpecialOfferBannerShowing()) {
            if (currentDestinationId.value == R.id.mainFragment) {
                sendCommand(
                    navigationToDynamicSubscriptionFactory.create(
                        source = CaptureMode.SPECIAL_OFFER,
                    )
                )
            } else {
                Logger.broadcaster.setTag("AppBannerShowing")
                Logger.broadcaster.debug("Skip SpecialOffer, because current screen is not main right now")
            }
        } else if (appBannerShowingInterator.checkAppLaunchBannerShowing()) {
            if (currentDestinationId.value == R.id.mainFragment) {
                sendCommand(
                    navigationToDynamicSubscriptionFactory.create(
                        source = CaptureMode.APP_LAUNCH,
                    )
                )
            } else {
                Logger.broadcaster.setTag("AppBannerShowing")
                Logger.broadcaster.debug("Skip AppLaunchBanner, because current screen is not main right now")
            }
        }
    }

    internal suspend fun onDestinationChanged() {
        // The banner check waits for this call to return.
        userConsentStatusInteractor.showUserConsentFormIfRequired(500L)
        showSpecialOfferOrLaunchBanner()
    }

    fun onResume() {
        viewModelScope.launch { resumeChecks() }
    }
}
