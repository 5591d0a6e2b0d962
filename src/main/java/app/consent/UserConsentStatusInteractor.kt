/*
 * Requests the UMP consent status once, the first time the app is in the foreground and the
 * billing connection reports AVAILABLE, then passes the result to analytics. The init coroutine
 * combines the two filtered flows and hands each combined emission to an inner collector, which
 * runs the request and then cancels its own coroutine. A shared boolean flow is raised after that
 * request fails or returns REQUIRED, OBTAINED or NOT_REQUIRED. showUserConsentFormIfRequired waits
 * on that flow before it decides whether to show the form. A mutex keeps the initial request and
 * later form displays from overlapping.
 */
package app.consent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics3.AnalyticsService
import android.app.Activity
import app.analytics3.ActivityCallback
import app.analytics4.ConsentStatus
import app.billing.connection.AppState
import app.billing.connection.BillingConnectionState
import app.session.UserConsentDebugSettingsRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import app.logging.Logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.network.NetworkStateManager
import app.ui.ActivityProvider
import appstate.AppLifecycleObserver
import eo.GoogleUmpManager
import eo.GoogleUmpManager.Status
import session2.TimerController
import kotlin.time.TimeSource

/**
 * Manages the user's consent status for data collection and analytics through
 * the Google User Messaging Platform (UMP).
 *
 * Once the app is in the foreground and the connection is available, the consent
 * status is requested, reported to analytics and, if required, the consent form
 * is shown.
 *
 * @param scope The coroutine scope used to start the initial consent request.
 * @param appStateManager Provides the app lifecycle states, such as foreground.
 * @param networkStateManager Provides the billing connection states.
 * @param activityProvider Provides the current activity for displaying the UMP form.
 * @param googleUmpManager Handles the user consent flow of the Google UMP SDK.
 * @param appsflyerAnalytics Notified with the activity once consent no longer blocks it.
 * @param amplitudeAnalytics Receives the consent status and form visibility.
 * @param userConsentDebugSettingsRepository Repository of user consent debug settings.
 */
class UserConsentStatusInteractor(
    scope: CoroutineScope,
    private val appStateManager: AppLifecycleObserver,
    private val networkStateManager: NetworkStateManager,
    private val activityProvider: ActivityProvider,
    private val googleUmpManager: GoogleUmpManager,
    private val appsflyerAnalytics: ActivityCallback,
    private val amplitudeAnalytics: AnalyticsService,
    private val userConsentDebugSettingsRepository: UserConsentDebugSettingsRepository,
) : TimerController {
    /**
     * Set to true only by showConsentForm and never reset here; showUserConsentFormIfRequired
     * suspends until it is true.
     */
    private val formShowingState = MutableStateFlow(false)
    private val formShowingFlow = formShowingState.asStateFlow()
    /**
     * Serializes showConsentForm and showUserConsentForm so a status request and a form display
     * never run at once; Mutex is not reentrant, so neither locked block may call the other.
     */
    private val mutex = Mutex()

    init {
        scope.launch(Dispatchers.IO) {
            val foreground =
                appStateManager
                    .state
                    .filter { it == AppState.FOREGROUND }
            val connectionAvailable =
                networkStateManager
                    .getState()
                    .filter { it == BillingConnectionState.AVAILABLE }
            // combine emits only after each filtered flow has emitted at least once, then again on
            // every later FOREGROUND or AVAILABLE value, until the collector cancels the
            // coroutine.
            combine(foreground, connectionAvailable) { _, _ -> }
                .collect(ConsentScopeCanceller(this))
        }
    }

    /**
     * Holds the scope of the init coroutine so that it can stop collection after one completed
     * request.
     */
    private inner class ConsentScopeCanceller(
        private val launchScope: CoroutineScope,
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            val activity =
                activityProvider.getActivity() ?: run {
                    Logger.broadcaster.error(IllegalStateException("Init UserConsentStatus is impossible without activity"))
                    // Returning without cancelling keeps collection alive, so the next FOREGROUND
                    // or AVAILABLE emission retries once an activity exists.
                    return
                }
            // The Result is not used here; every outcome is handled inside showConsentForm.
            showConsentForm(activity)
            // The consent request runs only once: stop the collecting coroutine.
            checkNotNull(launchScope.coroutineContext[Job]) {
                "Scope cannot be cancelled because it does not have a job: $launchScope"
            }.cancel()
        }
    }

    private suspend fun showConsentForm(activity: Activity): Result<Status> {
        return mutex.withLock {
            googleUmpManager
                .requestConsentStatus(activity, null)
                .onSuccess { consentStatus ->
                    updatePrivacyStatus(consentStatus)
                    // A successful UNKNOWN status falls to the else branch and leaves
                    // formShowingState false.
                    when (consentStatus) {
                        Status.REQUIRED -> {
                            // updateConsentInfo runs on the main thread, and the flag is raised
                            // only after it returns.
                            withContext(Dispatchers.Main) { googleUmpManager.updateConsentInfo() }
                            formShowingState.value = true
                        }
                        Status.OBTAINED, Status.NOT_REQUIRED -> {
                            formShowingState.value = true
                            appsflyerAnalytics.onActivityReady(activity)
                        }
                        else -> Unit
                    }
                }.onFailure { exception ->
                    Logger.broadcaster.error(exception)
                    // On failure, analytics gets UNKNOWN and the activity is still handed on, as
                    // when consent is not required.
                    amplitudeAnalytics.setConsentStatus(ConsentStatus.UNKNOWN)
                    formShowingState.value = true
                    appsflyerAnalytics.onActivityReady(activity)
                }
        }
    }

    override fun isRunning(): Boolean = googleUmpManager.isAvailable()

    /**
     * Fails before touching UMP when there is no activity; success reports the consent form as
     * shown with true.
     */
    override suspend fun showPrivacyOptionsForm(): Result<Unit> {
        val activity =
            activityProvider.getActivity()
                ?: return Result.failure(IllegalStateException("Activity not installed"))

        return googleUmpManager.showPrivacyOptionsForm(activity).onSuccess {
            amplitudeAnalytics.setConsentShown(true)
        }
    }

    /**
     * Read-only view of formShowingState, so callers can observe the flag but not set it.
     */
    override fun getTicker(): StateFlow<Boolean> = formShowingFlow

    override suspend fun showUserConsentFormIfRequired(timeout: Long): Result<Unit> {
        val start = TimeSource.Monotonic.markNow()
        formShowingState.first { it }
        val elapsed = start.elapsedNow().inWholeMilliseconds
        // isFinished is true only for REQUIRED, so any other status returns success at once with
        // no delay.
        return if (!isFinished()) {
            Result.success(Unit)
        } else {
            // The wait counts against the timeout: timeout 3000 after 1200 ms of waiting delays
            // 1800 ms; after 5000 ms the delay is coerced to 0.
            delay((timeout - elapsed).coerceAtLeast(0L))
            showUserConsentForm()
        }
    }

    suspend fun showUserConsentForm(): Result<Unit> {
        // The activity check comes before the lock, so a missing activity fails without waiting on
        // a running request.
        val activity = activityProvider.getActivity() ?: return Result.failure(IllegalStateException("Activity not installed"))
        return mutex.withLock {
            val result =
                if (isFinished()) {
                    // Chooses loadAndShowForm when isFormAvailable is true, otherwise showForm.
                    if (googleUmpManager.isFormAvailable()) {
                        googleUmpManager.loadAndShowForm(activity)
                    } else {
                        googleUmpManager.showForm(activity)
                    }
                } else {
                    Result.success(Unit)
                }
            // Also runs when no form was shown, because the non-REQUIRED branch yields success;
            // the status is read again since the form may have changed it.
            if (result.isSuccess) {
                amplitudeAnalytics.setConsentShown(false)
                googleUmpManager.consentStatus.also { consentStatus ->
                    updatePrivacyStatus(consentStatus)
                    if (consentStatus in arrayOf(Status.NOT_REQUIRED, Status.OBTAINED)) {
                        appsflyerAnalytics.onActivityReady(activity)
                    }
                }
            }
            result
        }
    }

    /**
     * Despite the name, this is true only while consent is REQUIRED, meaning a form is still
     * needed.
     */
    override fun isFinished(): Boolean {
        val status = googleUmpManager.consentStatus
        return status == Status.REQUIRED
    }

    /**
     * Maps each Status to the ConsentStatus of the same name; the when is used as a value, so a
     * new Status constant needs a branch here.
     */
    fun updatePrivacyStatus(consentStatus: Status) {
        amplitudeAnalytics.setConsentStatus(
            when (consentStatus) {
                Status.REQUIRED -> ConsentStatus.REQUIRED
                Status.OBTAINED -> ConsentStatus.OBTAINED
                Status.NOT_REQUIRED -> ConsentStatus.NOT_REQUIRED
                Status.UNKNOWN -> ConsentStatus.UNKNOWN
            },
        )
    }
}
