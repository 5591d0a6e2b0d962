package app.billing

/**
 * Purchase-history reports of the store service.
 */
interface PurchaseHistoryCallbacks {
    fun onHistoryRestored(historyRecords: ArrayList<PurchaseHistoryRecord>)
}
