package billing

import java.time.Period

/**
 * A store product as the paywall shows it.
 */
data class ProductEntry(
    val productId: String,
    val type: String,
    val pricing: Pricing,
) {
    /**
     * [price] is the amount, [formattedPrice] the store's text for it; [period] is the free-trial
     * period (ZERO without a trial).
     */
    data class Pricing(
        val price: Double,
        val formattedPrice: String,
        val priceCurrencyCode: String,
        val period: Period,
        val billingPeriod: Period,
        val hasFreeTrial: Boolean,
        val available: Boolean,
    )
}
