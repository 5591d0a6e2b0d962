package app.billing

/**
 * An owned purchase with the product it is for; [sku] is that product's id.
 */
data class PurchaseRecord(
    val product: ProductInfo,
    val purchaseState: Int,
    val developerPayload: String,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val orderId: String?,
    val originalJson: String,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val signature: String,
    val sku: String,
)
