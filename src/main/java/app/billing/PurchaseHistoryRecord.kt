package app.billing

/**
 * A past purchase of one product.
 */
data class PurchaseHistoryRecord(
    val sku: String,
    val productType: String,
    val purchaseTime: Long,
    val purchaseToken: String,
)
