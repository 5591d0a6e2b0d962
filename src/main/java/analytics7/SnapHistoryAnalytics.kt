/*
 * Logs one fixed analytics event through the injected tracker each time trackViewed runs.
 */
package analytics7

import analytics6.AnalyticsTracker

internal class SnapHistoryAnalytics(
    private val analyticEventTracker: AnalyticsTracker,
) : SnapHistoryTracker {

    override fun trackViewed() {
        analyticEventTracker.logEvent("view_snap_history_scr")
    }
}
