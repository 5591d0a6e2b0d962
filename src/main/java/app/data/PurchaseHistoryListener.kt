/*
 * Turns restored purchase history into ProductKey pairs of SKU and product type and stores them in
 * the repository's listeners list, replacing what was there.
 */
package app.data

import app.billing.PurchaseHistoryCallbacks
import app.billing.PurchaseHistoryRecord
import app.model.ProductKey
import timber.log.Timber

internal class PurchaseHistoryListener(
    private val state: BillingRepositoryImpl
) : PurchaseHistoryCallbacks {
    override fun onHistoryRestored(historyRecords: ArrayList<PurchaseHistoryRecord>) {
        with(state.listeners) {
            // Cleared first so that repeated restores do not duplicate entries.
            clear()
            addAll(historyRecords.map { purchaseHistoryRecord ->
                ProductKey(
                    purchaseHistoryRecord.sku,
                    purchaseHistoryRecord.productType
                )
            })
        }
        Timber.tag("BillingRepository")
        Timber.d("onHistoryRestored: ${state.listeners}")
    }
}
