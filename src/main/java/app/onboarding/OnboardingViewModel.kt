/*
 * Runs the onboarding pager. It builds a list of pages, an optional login page followed by three
 * feature pages, and keeps the active index in a flow backed by SavedStateHandle. Passing the last
 * page leads to main or subscription navigation. onSplashFinished is the entry point: it builds
 * the pages and schedules the consent form. It then collects the index for the rest of its
 * coroutine's life to log analytics and turn on the page 1 animation. Until it runs, the page list
 * is empty.
 */
package app.onboarding

import analytics.RegistrationAnalytics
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationToMainFactory
import onboarding.data.OnboardingDataSource
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import rock.identifier.stone.gem.crystal.mineral.R
import `in`.SavedStateMutableState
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
    private val trackerOnboardingAnalyticEvents: RegistrationAnalytics,
    private val appUrlsProvider: ConfigProvider
) : BaseNavigationViewModel() {

    /**
     * While this is empty, lastIndex is -1, so a Continue click at index 0 goes straight to
     * onContinueClicked.
     */
    private val mutablePageStates = MutableStateFlow<List<ScreenState>>(listOf())
    val pageStates: StateFlow<List<ScreenState>> = mutablePageStates.asStateFlow()
    /**
     * Stored in the SavedStateHandle under ACTIVE_PAGE_INDEX and starts at 0. The page list is not
     * stored and is rebuilt by onSplashFinished. An index with no page is handled by getOrNull in
     * the collector.
     */
    val activePageIndex: MutableStateFlow<Int> = SavedStateMutableState(
        savedStateHandle = savedState,
        key = "ACTIVE_PAGE_INDEX",
        init = 0
    )
    val activePage: StateFlow<Int> = activePageIndex.asStateFlow()

    /**
     * Continue moves to the next page; on the last page it ends onboarding.
     */
    fun onContinueClick() {
        // A guest has four pages, so lastIndex is 3: indexes 0 to 2 advance and index 3 ends
        // onboarding. A signed-in user has three pages, so index 2 ends it.
        if (activePageIndex.value < mutablePageStates.value.lastIndex) {
            activePageIndex.update { it + 1 }
        } else {
            onContinueClicked()
        }
    }

    fun onTermsOfUseClick() {
        openExternalUrl(TERMS_OF_USE_URL)
    }

    fun onPrivacyPolicyClick() {
        openExternalUrl(PRIVACY_POLICY_URL)
    }

    /**
     * Marks onboarding as shown before choosing the destination. Premium users go to main. Others
     * go to the subscription screen with the onboarding source, and the onboarding fragment is
     * popped inclusively.
     */
    fun onContinueClicked() {
        viewModelScope.launch {
            onboardingFirstLaunchRepository.setOnboardingShown()
            if (premiumStateRepository.isEnabled()) {
                sendCommand(navigationToMainFactory.create(currentDestinationId = R.id.onboardingFragment))
            } else {
                viewModelScope.launch {
                    sendCommand(
                        navigationToDynamicSubscriptionFactory.create(
                            source = CaptureMode.ONBOARDING,
                            popUpToId = R.id.onboardingFragment,
                            popUpInclusive = true
                        )
                    )
                }
            }
        }
    }

    fun onSplashFinished() {
        viewModelScope.launch {
            // No current user means guest. Guests get the login page first with its animation.
            // Signed-in users get no login page and start on an animated page 1.
            val isGuest = userAuthRepository.getUserAuthProvider() == null
            updatePageStates(
                showLoginState = isGuest,
                loginAnimation = isGuest,
                page1Animation = !isGuest
            )
            // Launched as a child coroutine because the collect below never returns. The argument
            // is 5000 for guests and 1000 otherwise.
            launch {
                userConsentStatusInteractor
                    .showUserConsentFormIfRequired(if (isGuest) 5000L else 1000L)
            }
            // A StateFlow emits its current value first, so this runs at once for the starting
            // index and again for each distinct change; setting an equal index does not re-run it.
            activePageIndex.collect {
                val screen = mutablePageStates.value.getOrNull(it)
                when {
                    screen is ScreenState.LoginState -> {
                        trackerOnboardingAnalyticEvents.trackRegistrationScreenViewed()
                    }
                    screen is ScreenState.PageState -> {
                        when (screen.page) {
                            OnboardingPageType.PAGE_1 -> {
                                // Each time page 1 becomes active, the list is rebuilt with the
                                // login animation off and page 1 animated. The login page is kept
                                // for guests, so page indexes do not shift.
                                updatePageStates(
                                    showLoginState = isGuest,
                                    loginAnimation = false,
                                    page1Animation = true
                                )
                                trackerOnboardingAnalyticEvents.trackOnboardingScreenShown(1)
                            }
                            OnboardingPageType.PAGE_2 -> trackerOnboardingAnalyticEvents.trackOnboardingScreenShown(2)
                            OnboardingPageType.PAGE_3 -> trackerOnboardingAnalyticEvents.trackOnboardingScreenShown(3)
                        }
                    }
                }
            }
        }
    }

    /**
     * listOfNotNull drops the null login slot. A guest gets four entries with login at index 0; a
     * signed-in user gets three, with page 1 at index 0.
     */
    private fun updatePageStates(
        showLoginState: Boolean,
        loginAnimation: Boolean,
        page1Animation: Boolean
    ) {
        // The login page comes first only when shown; the three pages follow.
        mutablePageStates.value =
            listOfNotNull(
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

    override fun onBack() {
        // Back from onboarding hides the app instead of popping to a previous destination.
        queue.dispatch(NavCommand.HideApp)
    }

    private companion object {
        const val TERMS_OF_USE_URL = "https://company.example/rockid_android/terms/"
        const val PRIVACY_POLICY_URL = "https://company.example/rockid_android/privacy/"
    }
}
