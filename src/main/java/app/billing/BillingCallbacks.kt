package app.billing

/**
 * Product and purchase reports of the store service.
 */
interface BillingCallbacks {
    fun onSubscriptionRestored(purchaseInfo: PurchaseRecord)

    /** All loaded products by id, in the order they were asked for. */
    fun onPricesUpdated(productInfo: LinkedHashMap<String, ProductInfo>)

    fun onSubscriptionPurchased(purchaseInfo: PurchaseRecord)

    /** The user owns no subscription. */
    fun onSubscriptionNotExist()
}
