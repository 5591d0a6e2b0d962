/*
 * Turns collection screen actions into named analytics events, converting each collection source
 * to the string sent as the "where" parameter.
 */
package app.analytics6

import analytics6.AnalyticsTracker

internal class AnalyticsCollectionTracker(
    private val analyticEventTracker: AnalyticsTracker,
): CollectionAnalytics {

    override fun logAddToCollection() {
        analyticEventTracker.logEvent("add_to_collection")
    }

    override fun logAddToCollectionDone(type: CollectionAnalytics.Source) {
        // The when covers every source, so adding a source requires a value here.
        val value = when(type) {
            CollectionAnalytics.Source.SAVED -> "saved"
            CollectionAnalytics.Source.USER -> "custom_collection"
        }

        analyticEventTracker.logEvent("add_to_collection_done", "where" to value)
    }
}
