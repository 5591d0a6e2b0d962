// Stand-in for Google Play Billing Library's ProductDetails, Purchase and PurchaseHistoryRecord
// (com.android.billingclient:billing), which are not served here. Only the members the app calls.
package com.android.billingclient.api

/** A product as the store describes it: a subscription with offers, or a one-time product. */
class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val description: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
    )

    class OneTimePurchaseOfferDetails(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
    )

    override fun toString(): String = "ProductDetails(productId=$productId, productType=$productType, title=$title)"
}

/** An owned purchase. */
class Purchase(
    val products: List<String>,
    val purchaseState: Int,
    val developerPayload: String,
    isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val orderId: String?,
    val originalJson: String,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val signature: String,
) {
    var isAcknowledged: Boolean = isAcknowledged
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    override fun toString(): String = "Purchase(products=$products, purchaseState=$purchaseState, orderId=$orderId)"
}

/** A past purchase of the user. */
class PurchaseHistoryRecord(
    val products: List<String>,
    val purchaseTime: Long,
    val purchaseToken: String,
    val originalJson: String,
    val signature: String,
)
