/*
 * Runs two child coroutines while the activity is at least started, and restarts them each time it
 * returns to that state. The first waits up to 7000 ms for the banner state to turn true, forcing
 * the banner flow true if it never does. It then follows navigation events to set the status and
 * navigation bar appearance. The second waits for the special-offer state to turn true, resets
 * that flow and requests the Google Play in-app review flow.
 */
package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.insets.NavigationBarColorHelper
import app.logging.Logger
import app.review.ReviewFlowCompleteListener
import com.google.android.play.core.review.ReviewManagerFactory
import extensions.getActivityInsetsController
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import rock.identifier.app.view.activity.main.MainActivity

internal class SetupDataCoroutine(private val activity: MainActivity) {

    suspend fun setupData() {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

            launch {
                // first suspends until the state emits true, so isShown is true on success and
                // null only when the 7000 ms run out.
                val isShown = withTimeoutOrNull(7000) {
                    activity.mainViewModel.bannerShowingState.first { it }
                }

                // The banner state did not become true within the timeout.
                if (isShown == null) {
                    activity.mainViewModel.bannerShowingFlow.value = true
                }

                // debounce(300) keeps an event only if no other follows within 300 ms, so a burst
                // of events applies just the last bar styles.
                activity.mainViewModel.navigationEvents.state
                    .debounce(300)
                    .collect { navEvent ->
                        when (navEvent.statusBar) {
                            // DARK sets light-bar appearance to true and LIGHT sets it to false,
                            // while any other style leaves the status bar untouched.
                            BarStyle.DARK -> {
                                getActivityInsetsController(activity.activityHelper.activityProvider()).isAppearanceLightStatusBars = true
                            }
                            BarStyle.LIGHT -> {
                                getActivityInsetsController(activity.activityHelper.activityProvider()).isAppearanceLightStatusBars = false
                            }
                            else -> {}
                        }
                        when (navEvent.navigationBar) {
                            BarStyle.DARK -> {
                                activity.activityHelper.activityProvider().apply {
                                    getActivityInsetsController(this).isAppearanceLightNavigationBars = true
                                    NavigationBarColorHelper.applyNavigationBarColor(window, navEvent.isTransparentNavigationBar)
                                }
                            }
                            BarStyle.LIGHT -> {
                                activity.activityHelper.activityProvider().apply {
                                    getActivityInsetsController(this).isAppearanceLightNavigationBars = false
                                    // Unlike DARK, which passes the event's transparency flag,
                                    // LIGHT always passes true to the color helper.
                                    NavigationBarColorHelper.applyNavigationBarColor(window, true)
                                }
                            }
                            else -> {}
                        }
                    }
            }

            launch {

                // Only true emissions pass through the filter, so each one starts one review
                // request.
                activity.mainViewModel.specialOfferShowingState
                    .filter { it }
                    .collect {
                        activity.mainViewModel.specialOfferShowingFlow.value = false

                        val onReviewShown: () -> Unit = {

                        }

                        val onReviewClosed: () -> Unit = {

                        }

                        // Request the Google Play in-app review flow.
                        Logger.broadcaster.info("launchGooglePlayRateReview() reviewManager.requestReviewFlow()")
                        val context = activity.applicationContext ?: activity
                        val reviewManager = ReviewManagerFactory.create(context)
                        // The listener gets only a weak reference, so the pending review task does
                        // not keep the activity reachable.
                        val reference = WeakReference(activity)
                        // The request runs asynchronously, and the listener receives the completed
                        // task along with the manager and both callbacks.
                        reviewManager.requestReviewFlow()
                            .addOnCompleteListener(ReviewFlowCompleteListener(reference, onReviewShown, reviewManager, onReviewClosed))
                    }


            }

        }
    }
}
