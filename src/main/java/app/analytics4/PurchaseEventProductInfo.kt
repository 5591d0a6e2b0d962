/*
 * Value holder for a purchased product's id, type, currency and price.
 */
package app.analytics4

data class PurchaseEventProductInfo(
    val productId: String,
    val type: String,
    val priceCurrencyCode: String,
    val price: Double
)
