/*
 * Derives the app's foreground or background state from activity lifecycle callbacks and publishes
 * it as a StateFlow that starts at NOT_INITIALIZED. Entering the foreground attaches a
 * MainActivity to activityProviderInstaller and registers network monitoring. Leaving it detaches
 * and unregisters. MainActivity starting or stopping drives the state. When a VideoActivity
 * exists, stopping MainActivity is ignored, the app leaves when the video screen stops with no
 * started activity left, and it returns when the video screen starts again.
 */
package app.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import app.activity.ActivityCallbacks
import app.billing.connection.AppState
import app.logging.Logger
import app.network.NetworkStateManager
import appstate.AppLifecycleObserver
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import rock.identifier.app.view.activity.main.MainActivity
import rock.identifier.features.video.ui.VideoActivity

class ForegroundStateTracker(
    application: Application,
    private val activityProviderInstaller: ActivityCallbacks,
    private val networkStateManager: NetworkStateManager,
) : DefaultLifecycleObserver, AppLifecycleObserver {

    private val _state = MutableStateFlow(AppState.NOT_INITIALIZED)
    override val state: StateFlow<AppState> = _state.asStateFlow()

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            // While the video screen is open, stopping MainActivity does not send the app to background
            private val videoActivityOpen = AtomicBoolean(false)

            // Number of started activities; the app leaves from the video screen when it reaches zero
            private val startedCount = AtomicInteger(0)

            // Set when the app went to background from the video screen
            private val backgroundedFromVideo = AtomicBoolean(false)

            // Last started MainActivity, attached again when the app returns to the video screen
            private var mainActivity: MainActivity? = null

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The flag stays set from creation to destruction, not just while the video screen
                // is visible.
                if (activity is VideoActivity) videoActivityOpen.set(true)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is VideoActivity) videoActivityOpen.set(false)
                // The reference is cleared only if it is this same instance, so destroying an
                // older MainActivity keeps the newer one.
                if (activity is MainActivity && mainActivity === activity) mainActivity = null
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            // MainActivity starting or stopping changes the state; the video screen changes it only
            // when the app leaves from it or returns to it.
            override fun onActivityStarted(activity: Activity) {
                // Every activity is counted here, not only these two types.
                startedCount.incrementAndGet()
                // getAndSet clears the flag, so only the first video start after backgrounding
                // counts as a return; later starts while in the foreground change nothing.
                if (activity is VideoActivity && backgroundedFromVideo.getAndSet(false)) {
                    Logger.broadcaster.debug("App go to FOREGROUND")
                    // MainActivity is not started again here, so the stored one is reattached. If
                    // it was destroyed meanwhile, the reference is null and nothing is attached.
                    mainActivity?.let { activityProviderInstaller.attach(it) }
                    _state.update { AppState.FOREGROUND }
                    networkStateManager.register()
                }
                if (activity is MainActivity) {
                    // Clearing the flag stops a later video start from repeating the foreground
                    // transition.
                    backgroundedFromVideo.set(false)
                    mainActivity = activity
                    Logger.broadcaster.debug("App go to FOREGROUND")
                    activityProviderInstaller.attach(activity)
                    _state.update { AppState.FOREGROUND }
                    networkStateManager.register()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                val remaining = startedCount.decrementAndGet()
                // Rotation is excluded through isChangingConfigurations, and the FOREGROUND check
                // keeps the transition from repeating. Example: Main starts (count 1), Video
                // starts (2), Main stops (1, ignored), Video stops (0, BACKGROUND).
                if (activity is VideoActivity && remaining <= 0 && !activity.isChangingConfigurations &&
                    _state.value == AppState.FOREGROUND
                ) {
                    Logger.broadcaster.debug("App go to BACKGROUND")
                    backgroundedFromVideo.set(true)
                    activityProviderInstaller.detach()
                    _state.update { AppState.BACKGROUND }
                    networkStateManager.unregister()
                }
                if (activity is MainActivity) {
                    // Moving from MainActivity to the video screen stops MainActivity, and this
                    // check keeps that move from reporting background.
                    if (!videoActivityOpen.get()) {
                        Logger.broadcaster.debug("App go to BACKGROUND")
                        activityProviderInstaller.detach()
                        _state.update { AppState.BACKGROUND }
                        networkStateManager.unregister()
                    }
                }
            }
        })
    }
}
