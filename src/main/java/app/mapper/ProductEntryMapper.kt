package app.mapper

import app.billing.ProductInfo
import billing.ProductEntry
import java.time.Period

/**
 * The paywall's view of a store product.
 */
fun ProductInfo.toProductEntry(): ProductEntry =
    ProductEntry(
        productId = id,
        type = type,
        pricing = ProductEntry.Pricing(
            price = pricingInfo.priceAmountMicros,
            formattedPrice = pricingInfo.formattedPrice,
            priceCurrencyCode = pricingInfo.currencyCode,
            period = pricingInfo.freeTrialDuration,
            billingPeriod = pricingInfo.billingPeriod,
            hasFreeTrial = pricingInfo.freeTrialDuration != Period.ZERO,
            available = true,
        ),
    )
