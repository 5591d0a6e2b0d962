package dto

import kotlinx.serialization.Serializable

/** A product as a banner page holds it in its inject data (BillingPurchases). */
@Serializable
data class ProductDto(
    val product: String,
    val type: String,
    val title: String,
    val description: String,
    val price: String,
    val discount: String? = null,
    val originalPrice: String? = null,
    val subscriptionPeriod: String? = null,
)
