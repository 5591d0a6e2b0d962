package app.onboarding

import analytics.OnboardingAnalyticEvents
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog2.NavCommand
import app.navigation.BaseNavigationViewModel
import app.session.Auth
import app.session.Billing
import config.ConfigProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationToMainFactory
import onboarding.data.OnboardingDataSource
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import rock.identifier.stone.gem.crystal.mineral.R
import savedstate.savedStateMutableState
import session2.TimerController
import signin.state.OnboardingPageType
import signin.state.ScreenState

class OnboardingViewModel(
    savedState: SavedStateHandle,
    private val userAuthRepository: Auth,
    private val navigationToMainFactory: NavigationToMainFactory,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    private val onboardingFirstLaunchRepository: OnboardingDataSource,
    private val premiumStateRepository: Billing,
    private val userConsentStatusInteractor: TimerController,
    private val trackerOnboardingAnalyticEvents: OnboardingAnalyticEvents,
    private val appUrlsProvider: ConfigProvider
) : BaseNavigationViewModel() {

    /**
     * Empty until onSplashFinished builds it; getOrNull keeps index lookups from throwing while it
     * is empty.
     */
    private val mutablePageStates = MutableStateFlow<List<ScreenState?>>(listOf())
    val pageStates: StateFlow<List<ScreenState?>> = mutablePageStates.asStateFlow()
    /**
     * Kept in SavedStateHandle under "ACTIVE_PAGE_INDEX" and starts at 0.
     */
    private val activePageIndex = savedState.savedStateMutableState(
        key = "ACTIVE_PAGE_INDEX",
        initialValue = 0
    )
    val activePage: StateFlow<Int> = activePageIndex.asStateFlow()

    fun onContinueClicked() {
        viewModelScope.launch {
            // Onboarding is marked shown before navigating, in both branches.
            onboardingFirstLaunchRepository.markOnboardingShown()
            if (premiumStateRepository.isEnabled()) {
                // Users with premium enabled skip the subscription screen and go to main.
                sendCommand(navigationToMainFactory.create(currentDestinationId = R.id.onboardingFragment))
            } else {
                viewModelScope.launch {
                    sendCommand(
                        navigationToDynamicSubscriptionFactory.navigate(
                            startReason = CaptureMode.ONBOARDING,
                            currentDestinationId = R.id.onboardingFragment,
                            continueAllowed = true
                        )
                    )
                }
            }
        }
    }

    fun onSplashFinished() {
        viewModelScope.launch {
            // No current user means guest. Guests get the login page first with its animation.
            // Signed-in users get a null login slot and an animated page 1.
            val isGuest = userAuthRepository.getCurrentUser() == null
            updatePageStates(
                showLoginState = isGuest,
                loginAnimation = isGuest,
                page1Animation = !isGuest
            )
            // The wait runs in its own child coroutine so it does not delay the index collection
            // below. It is 5000 ms for guests and 1000 ms otherwise.
            launch {
                userConsentStatusInteractor
                    .waitFor(if (isGuest) 5000L else 1000L)
            }
            // Suspends for the life of viewModelScope; every index change tracks at most one page
            // view.
            activePageIndex.collect {
                // For signed-in users index 0 holds null, so neither branch matches and nothing is
                // tracked.
                val screen = mutablePageStates.value.getOrNull(it)
                when {
                    screen is ScreenState.LoginState -> {
                        trackerOnboardingAnalyticEvents.trackLoginPageShown()
                    }
                    screen is ScreenState.PageState -> {
                        when (screen.page) {
                            OnboardingPageType.PAGE_1 -> {
                                // Rebuilds the list with the login animation off and page 1
                                // animated; guests keep the login slot.
                                updatePageStates(
                                    showLoginState = isGuest,
                                    loginAnimation = false,
                                    page1Animation = true
                                )
                                trackerOnboardingAnalyticEvents.trackPageView(1)
                            }
                            OnboardingPageType.PAGE_2 -> trackerOnboardingAnalyticEvents.trackPageView(2)
                            OnboardingPageType.PAGE_3 -> trackerOnboardingAnalyticEvents.trackPageView(3)
                        }
                    }
                }
            }
        }
    }

    private fun updatePageStates(
        showLoginState: Boolean,
        loginAnimation: Boolean,
        page1Animation: Boolean
    ) {
        // Always four entries so indexes stay fixed: 0 is login or null, 1 to 3 are the pages.
        mutablePageStates.value =
            listOf(
                if (showLoginState) {
                    ScreenState.LoginState(loginAnimation)
                } else {
                    null
                },
                ScreenState.PageState(OnboardingPageType.PAGE_1, page1Animation),
                ScreenState.PageState(OnboardingPageType.PAGE_2, false),
                ScreenState.PageState(OnboardingPageType.PAGE_3, false)
            )
    }

    /**
     * Back dispatches HideApp instead of navigating back from onboarding.
     */
    override fun onBack() {
        queue.dispatch(NavCommand.HideApp)
    }
}
