/*
 * Prepares app start by tracking launch counts, resetting them after upgrades from 1.0, setting
 * analytics limits and choosing the start graph. onCreate runs startOnCreate, which checks for a
 * version reset before reading the count, bumps the count and waits for the auth state. It then
 * restarts the single user-id collector. appState holds the Boolean produced by
 * AppSetupWaitingFlow. syncRemoteConfig waits for remote config before pushing limits and
 * launch-offer settings to analytics.
 */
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
import androidx.navigation.NavGraph
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import onboarding.data.OnboardingDataSource
import session2.CacheManager
import rock.identifier.stone.gem.crystal.mineral.R
import session2.TimerController

class StartViewModel(
    private val appInfoRepository: Session,
    private val premiumStateRepository: Billing,
    private val appLaunchRepository: AppLaunchRepository,
    internal val userAuthRepository: Auth,
    private val userDataInteractor: CacheManager,
    private val userConsentStatusInteractor: TimerController,
    private val onboardingFirstLaunchRepository: OnboardingDataSource,
    private val trackerAppLaunchEvents: ActionListener,
    internal val userIdAnalyticEventTracker: Notifier,
    private val remoteConfigRepository: Settings,
    private val amplitudeAnalytics: AnalyticsService,
) : BaseNavigationViewModel() {

    /**
     * Eager sharing starts the setup flow as soon as the view model exists; readers see false
     * until AppSetupWaitingFlow emits into the collector it is given.
     */
    val appState: StateFlow<Boolean> = flow {
        AppSetupWaitingFlow(
            AppSetupWaitingDependencies(
                appLaunchRepository = appLaunchRepository,
                premiumStateRepository = premiumStateRepository,
                remoteConfigRepository = remoteConfigRepository,
                userConsentStatusInteractor = userConsentStatusInteractor,
            ),
        ).invoke(this)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private var launchJob: Job? = null // cancelled and relaunched on every onCreate

    fun onCreate() {
        viewModelScope.launch { startOnCreate() }
    }

    /**
     * A first launch starts in the onboarding graph, a later one on the main screen.
     */
    suspend fun setupNavGraph(navGraph: NavGraph) {
        // When onboarding was shown, the graph keeps the start destination it already has.
        if (!onboardingFirstLaunchRepository.isOnboardingShown()) {
            navGraph.setStartDestination(R.id.nav_graph_onboarding)
        }
    }

    private suspend fun startOnCreate() {
        // This step must precede the count check below, so a reset count of 0 is bumped to 1 on
        // this launch.
        checkAppLaunch()
        // On the first launch the event tracker is stopped and the analytics limitation is turned
        // on; later launches turn it off.
        if (appLaunchRepository.isFirstAppLaunch()) {
            trackerAppLaunchEvents.onStop()
            amplitudeAnalytics.setupAnalyticLimitation(true)
        } else {
            amplitudeAnalytics.setupAnalyticLimitation(false)
        }
        // The count is bumped on the first launch (still zero) and on each launch once onboarding
        // has been shown, so the launch banner's start launch and frequency can be reached.
        if (onboardingFirstLaunchRepository.isOnboardingShown() || appLaunchRepository.getAppLaunchCount() == 0) {
            Logger.broadcaster.debug("incrementAppLaunchCount")
            appLaunchRepository.incrementAppLaunchCount()
        }
        // User-id collection starts only after the auth state result is ready.
        userAuthRepository.observeAuthState(false).await()
        // Cancelling the previous job first keeps at most one collector from this view model
        // running.
        launchJob?.cancel()
        launchJob = viewModelScope.launch {
            CollectUserIdUpdatesCoroutine(this@StartViewModel).collectUserIdUpdates()
        }
        userDataInteractor.clearOldLocalUserData()
        userDataInteractor.setEnabled(false)
    }

    private suspend fun checkAppLaunch() {
        if (!appInfoRepository.checkAppVersionUpdated()) return
        appInfoRepository.getPreviousAppVersion()?.apply {
            // Only previous versions whose first two parts are 1 and 0 reset the count. For
            // example, [1, 0, 3] resets it, while [1, 2] does not, and neither does [1], where
            // getOrNull yields null for the missing part.
            if (!(parts.getOrNull(0) == 1 && parts.getOrNull(1) == 0)) return@apply
            appLaunchRepository.resetAppLaunchCount()
        }
    }

    internal suspend fun syncRemoteConfig() {
        // Limits are read only after remote config reports it is initialized.
        remoteConfigRepository.awaitInitialized()
        amplitudeAnalytics.updateAnalyticsShare()
        amplitudeAnalytics.setIdentificationsLimit(remoteConfigRepository.identificationsLimit.toSubscriptionState())
        amplitudeAnalytics.setRocksLimit(remoteConfigRepository.rocksLimit.toSubscriptionState())
        amplitudeAnalytics.setCollectionsLimit(remoteConfigRepository.collectionsLimit.toSubscriptionState())
        remoteConfigRepository.launchOffer
            .run {
                amplitudeAnalytics.logLaunchOffer(specialOfferEnabled, appLaunchEnabled, startLaunch, launchFrequency, delay, expandFrequency)
            }
    }

    private fun RecognitionLimitState.toSubscriptionState(): Limit {
        // A limited state keeps its number, so 3 becomes Count(3); an unlimited state maps to the
        // shared Unlimited instance.
        return when (this) {
            is LimitedRecognitions -> Limit.Count(count)
            is UnlimitedRecognitions -> Limit.Unlimited.instance
        }
    }
}
