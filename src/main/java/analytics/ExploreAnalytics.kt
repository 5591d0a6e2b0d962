package analytics

import analytics6.AnalyticsTracker

/** Explore events: a content opened and a trending tag clicked, by the list they came from. */
class ExploreAnalytics(private val tracker: AnalyticsTracker) {

    enum class Source(val value: String) {
        EXPLORE_MORE("explore_more"),
    }

    fun logNavigationEvent(source: Source) {
        tracker.logEvent("explore_open_content", "source" to source.value)
    }

    fun logClickTrendingTags(source: Source) {
        tracker.logEvent("explore_click_trending_tag", "source" to source.value)
    }
}
