/*
 * Event tracking contract whose default logEvent wraps a name and key-value pairs in an anonymous
 * AnalyticsEvent and hands it to trackEvent. Implementers therefore only need to handle
 * trackEvent.
 */
package analytics6

import app.analytics4.AnalyticsEvent

interface AnalyticsTracker {
    fun trackEvent(event: AnalyticsEvent)

    fun logEvent(
        event: String,
        vararg params: Pair<String, Any?>
    ) {
        Defaults.logEvent(event = event, params = *params, tracker = this)
    }

    object Defaults {
        fun logEvent(
            event: String,
            vararg params: Pair<String, Any?>,
            tracker: AnalyticsTracker,
        ) {
            val analyticsEvent: AnalyticsEvent = object : AnalyticsEvent(event, *params) {}

            tracker.trackEvent(analyticsEvent)
        }
    }
}
