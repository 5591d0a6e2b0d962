package analytics7

/**
 * Snap (identification) history screen events.
 */
interface SnapHistoryTracker {

    fun trackViewed()
}
