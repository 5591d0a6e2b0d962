/*
 * Forwards the listener's start and stop callbacks to the analytics tracker, logging one fixed
 * event name for each.
 */
package app.analytics2

import analytics6.AnalyticsTracker

class AppAnalyticsEvents(val analyticEventTracker: AnalyticsTracker) : ActionListener {
    override fun onStart() {
        analyticEventTracker.logEvent("app_start_session")
    }

    override fun onStop() {
        analyticEventTracker.logEvent("event_first_launch")
    }
}
