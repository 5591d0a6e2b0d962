/*
 * Turns collection-screen actions into analytics events, logging each through the injected
 * AnalyticsTracker under a fixed event name; enum arguments are first mapped to lowercase strings
 * and sent as one named parameter.
 */
package analytics8

import analytics6.AnalyticsTracker

class CollectionEventTracker(val analyticEventTracker: AnalyticsTracker) : CollectionEvents {
    override fun trackAddToCollection() {
        analyticEventTracker.logEvent("add_to_collection")
    }

    override fun trackViewScreen(mode: CollectionEvents.ViewMode) {
        // The when has no else branch, so a new ViewMode constant won't compile until it is given
        // a string here; SIMILAR, for example, is logged as view_scr_object with mode=similar.
        val mode = when (mode) {
            CollectionEvents.ViewMode.CAROUSEL -> "carousel"
            CollectionEvents.ViewMode.SNAP_HISTORY -> "snap_history"
            CollectionEvents.ViewMode.COLLECTIONS -> "collections"
            CollectionEvents.ViewMode.SIMILAR -> "similar"
            CollectionEvents.ViewMode.SEARCH -> "search"
        }
        analyticEventTracker.logEvent("view_scr_object", "mode" to mode)
    }
    override fun trackAddToCollectionDone(
        type: CollectionEvents.SaveTarget
    ) {
        val where = when (type) {
            CollectionEvents.SaveTarget.SAVED -> "saved"
            CollectionEvents.SaveTarget.CUSTOM_COLLECTION -> "custom_collection"
        }
        analyticEventTracker.logEvent("add_to_collection_done", "where" to where)
    }
}
