package app.billing

import java.time.Period

/**
 * A store product with its pricing.
 */
data class ProductInfo(
    val id: String,
    val type: String,
    val pricingInfo: PricingInfo,
)

/**
 * [priceAmountMicros] holds the amount in currency units (micros already divided).
 */
data class PricingInfo(
    val title: String,
    val description: String,
    val freeTrialDuration: Period,
    val formattedPrice: String,
    val priceAmountMicros: Double,
    val currencyCode: String,
    val billingPeriod: Period,
)
