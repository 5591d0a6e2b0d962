/*
 * Fans analytics out to several trackers. notify reaches every routed tracker and then the
 * separately held tracker. trackEvent reaches only those routed trackers whose type appears in the
 * event's providers.
 */
package analytics6

import analytics.QonversionAnalytics
import analytics3.AmplitudeAnalytics
import analytics5.FirebaseAnalyticsTracker
import app.analytics3.AppsflyerAnalytics
import app.analytics4.AnalyticsEvent

class CompositeAnalytics(
    amplitudeAnalytics: AmplitudeAnalytics,
    appsflyerAnalytics: AppsflyerAnalytics,
    googleFirebaseAnalytics: FirebaseAnalyticsTracker,
    qonversionAnalytics: QonversionAnalytics,
) : AnalyticsTracker, Notifier {

    /**
     * Kept outside trackers, so it receives notify but never trackEvent.
     */
    private val qonversionTracker = qonversionAnalytics

    private val trackers: List<Route> = listOf(
        amplitudeAnalytics,
        appsflyerAnalytics,
        googleFirebaseAnalytics,
    )

    override fun notify(event: String?, isKey: Boolean) {
        trackers.forEach { it.notify(event, isKey) }

        qonversionTracker.track(event)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        /**
         * для каждой аналитики из providers события:
         * подходящие маршруты обрабатывают event,
         * если ни один не подошёл — обрабатывает сама аналитика
         */
        trackers.forEach {
            if (it.type in event.providers) {
                var isTracked = false
                // The inner it is an option, which shadows the tracker. Every option whose matches
                // accepts the event tracks it, so several may fire. The tracker itself tracks the
                // event only when none match; for example, two matching options mean two option
                // calls and none on the tracker.
                it.listOptions().forEach { // перехват маршрутами
                    if (it.matches(event)) {
                        it.trackEvent(event)
                        isTracked = true
                    }
                }
                if (!isTracked) {
                    it.trackEvent(event)
                }
            }
        }
    }
}
