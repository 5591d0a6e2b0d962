// Stand-in for Google Play Billing Library's BillingClient (com.android.billingclient:billing),
// which is not served here. Only the members the app calls.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

/**
 * Stand-in Play Billing client: connects at once, answers product queries from [StandInStore]
 * and owns no purchases. A purchase exists only after a test calls [StandInStore.setPurchase].
 */
class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /**
         * Ignored: build() succeeds with or without this call or a listener, while the library's
         * builder rejects a client built without pending purchases enabled or without a listener.
         */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    private var ready = false

    fun isReady(): Boolean = ready

    fun startConnection(listener: BillingClientStateListener) {
        // The setup callback runs inside this call, before it returns, and
        // onBillingServiceDisconnected is never called; the library connects asynchronously and
        // answers later.
        ready = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    /**
     * Without a purchase set by a test, the flow ends as if the user had cancelled it.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")
        val productId = params.productDetailsParamsList.firstOrNull()?.productDetails?.productId
            ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product")
        val purchase = StandInStore.purchases().firstOrNull { productId in it.products }
        // Any owned purchase of the product, new or old, is reported as a fresh OK purchase where
        // Play would answer ITEM_ALREADY_OWNED, and the listener runs before this method returns.
        if (purchase != null) {
            purchasesUpdatedListener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK, ""), listOf(purchase))
        } else {
            purchasesUpdatedListener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "Canceled"), null)
        }
        return BillingResult(BillingResponseCode.OK, "")
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.productList.mapNotNull { StandInStore.productDetails(it.productId, it.productType) }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK, ""), details)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val purchases = StandInStore.purchases().filter { p -> p.products.all { StandInStore.typeOf(it) == params.productType } }
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), purchases)
    }

    fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
        val records = StandInStore.purchases()
            .filter { p -> p.products.all { StandInStore.typeOf(it) == params.productType } }
            .map { PurchaseHistoryRecord(it.products, it.purchaseTime, it.purchaseToken, it.originalJson, it.signature) }
        listener.onPurchaseHistoryResponse(BillingResult(BillingResponseCode.OK, ""), records)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val known = StandInStore.acknowledge(params.purchaseToken)
        listener.onAcknowledgePurchaseResponse(
            if (known) BillingResult(BillingResponseCode.OK, "")
            else BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown purchase token")
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(billingResult: BillingResult, purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
