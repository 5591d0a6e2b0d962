package app.main

import androidx.lifecycle.viewModelScope
import app.analytics2.ActionListener
import analytics3.AnalyticsService
import app.analytics4.Limit
import app.config.RecognitionLimitState
import app.config.RecognitionLimitState.LimitedRecognitions
import app.config.RecognitionLimitState.UnlimitedRecognitions
import app.data.AppLaunchRepository
import app.logging.Logger
import app.navigation.BaseNavigationViewModel
import app.session.Auth
import app.session.Billing
import app.session.Session
import app.session.Settings
import app.setup.AppSetupWaitingDependencies
import app.setup.AppSetupWaitingFlow
import analytics6.Notifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import onboarding.data.OnboardingDataSource
import session2.CacheManager
import session2.TimerController

class StartViewModel(
    private val appInfoRepository: Session,
    private val premiumStateRepository: Billing,
    private val appLaunchRepository: AppLaunchRepository,
    private val userAuthRepository: Auth,
    private val userDataInteractor: CacheManager,
    private val userConsentStatusInteractor: TimerController,
    private val onboardingFirstLaunchRepository: OnboardingDataSource,
    private val trackerAppLaunchEvents: ActionListener,
    private val userIdAnalyticEventTracker: Notifier,
    private val remoteConfigRepository: Settings,
    private val amplitudeAnalytics: AnalyticsService,
) : BaseNavigationViewModel() {

    /**
     * Collection starts immediately in viewModelScope. The value reads false until the setup flow
     * emits.
     */
    private val appState = AppSetupWaitingFlow(
        AppSetupWaitingDependencies(
            appLaunchRepository = appLaunchRepository,
            billingRepository = premiumStateRepository,
            remoteConfigRepository = remoteConfigRepository,
            userConsentStatusInteractor = userConsentStatusInteractor,
        ),
    ).stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private var launchJob: Job? = null // cancelled and relaunched on every onCreate

    private suspend fun startOnCreate() {
        // Runs first so that a launch-data reset happens before the install and launch-count reads
        // below.
        checkAppLaunch()
        if (appLaunchRepository.isNewInstall()) {
            trackerAppLaunchEvents.onStop()
            amplitudeAnalytics.setNewInstall(true)
        } else {
            amplitudeAnalytics.setNewInstall(false)
        }
        // The count is bumped only on a first launch or while it is still zero. That takes it from
        // 0 to 1, and later launches are not counted here.
        if (onboardingFirstLaunchRepository.isFirstLaunch() || appLaunchRepository.getAppLaunchCount() == 0) {
            Logger.debug("incrementAppLaunchCount")
            appLaunchRepository.incrementAppLaunchCount()
        }
        // Authentication is awaited before the user-id collector starts, so the collector begins
        // after auth completes.
        userAuthRepository.authenticateAsync(false).await()
        // Cancelling the previous collector keeps only one running across repeated onCreate calls.
        launchJob?.cancel()
        launchJob = viewModelScope.launch {
            userIdAnalyticEventTracker.collectUserIdUpdates(this)
        }
        userDataInteractor.clearCache()
        userDataInteractor.setEnabled(false)
    }

    private suspend fun checkAppLaunch() {
        if (!appInfoRepository.isLoggedIn()) return
        appInfoRepository.refresh()?.apply {
            // Launch data is reset only for env 1 with version 0. A null refresh result skips the
            // reset.
            if (!(env == 1 && version == 0)) return@apply
            appLaunchRepository.resetLaunchData()
        }
    }

    private suspend fun syncRemoteConfig() {
        remoteConfigRepository.fetch()
        // Properties are cleared after the fetch and before the limits and groups are set, so only
        // values from this fetch remain.
        amplitudeAnalytics.resetUserProperties()
        amplitudeAnalytics.setRecognitionLimit(remoteConfigRepository.getRecognitionLimit().toSubscriptionState())
        amplitudeAnalytics.setDailyRecognitionLimit(remoteConfigRepository.getDailyRecognitionLimit().toSubscriptionState())
        amplitudeAnalytics.setBonusRecognitionLimit(remoteConfigRepository.getBonusRecognitionLimit().toSubscriptionState())
        remoteConfigRepository.getExperimentGroups()
            .run {
                amplitudeAnalytics.setExperimentGroups(onboarding, paywall, subscription, banner, offer, rateUs)
            }
    }

    /**
     * A limited state keeps its count, for example 3 becomes Limit.Count(3). Unlimited maps to
     * Limit.Unlimited.
     */
    private fun RecognitionLimitState.toSubscriptionState(): Limit {
        return when (this) {
            is LimitedRecognitions -> Limit.Count(count)
            is UnlimitedRecognitions -> Limit.Unlimited
        }
    }
}
