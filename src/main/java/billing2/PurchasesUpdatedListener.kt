/*
 * Routes each purchase-update result from the billing client to the manager: successful purchases
 * are processed, already-owned items trigger a refresh, developer errors go to the billing cache,
 * and cancellations are only logged.
 */
package billing2

import app.billing.BillingErrors
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchasesUpdatedListener(
    val manager: BillingManager,
) : com.android.billingclient.api.PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
        val responseCode = result.responseCode
        val debugMessage = result.debugMessage
        BillingManager.log("onPurchasesUpdated: responseCode:$responseCode debugMessage: $debugMessage")
        // Any other response code gets no handling beyond the log line above.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                BillingManager.log("onPurchasesUpdated. purchase: $list")
                // The list may be null and is passed on unchanged.
                manager.processPurchases(list, false)
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> BillingManager.log("onPurchasesUpdated: User canceled the purchase")

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                BillingManager.log("onPurchasesUpdated: The user already owns this item")
                // The list is ignored here; the manager refreshes purchases instead.
                manager.refreshPurchases()
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                val message = "Billing developer error: $debugMessage"
                // The code is always 0, so only the message carries the detail.
                val error = BillingErrors.BillingError(message, 0)
                manager.billingCache.onBillingError(error)
            }
        }
    }
}
