package billing

import app.billing.BillingCallbacks
import app.billing.PurchaseHistoryCallbacks

/**
 * Hub between the store service and the app: the service reports through the callback members,
 * which go to every registered listener and to the connection callback.
 */
interface BillingListener : BillingCallbacks, PurchaseHistoryCallbacks, BillingCallback {
    fun addListener(listener: BillingCallbacks)

    fun addPurchaseHistoryListener(listener: PurchaseHistoryCallbacks)

    /**
     * Replaces the connection callback.
     */
    fun setCallback(callback: BillingCallback)
}
