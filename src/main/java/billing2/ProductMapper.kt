/*
 * Converts Play billing library objects into the app's ProductInfo and PurchaseRecord models. A
 * purchase is mapped by looking up its product's details and turning those into pricing info, with
 * subscription offers taking precedence over one-time offers.
 */
package billing2

import app.billing.PricingInfo
import app.billing.ProductInfo
import app.billing.PurchaseRecord
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.time.Period

/**
 * Returns Period.ZERO for blank or unparsable input, so "P1M" gives one month while "" or "xyz"
 * gives zero.
 */
internal fun parsePeriod(iso8601Period: String): Period =
	if (iso8601Period.isBlank())
		Period.ZERO
	else
		try {
			Period.parse(iso8601Period)
		} catch (th: Throwable) {
			Period.ZERO
		}

// ProductDetails
internal fun ProductDetails.toProductInfo(): ProductInfo =
	ProductInfo(
		id = productId,
		type = productType,
		pricingInfo =
		this.subscriptionOfferDetails?.let { subscriptionDetails ->
			val subscriptionDetails = subscriptionDetails.firstOrNull()
				?: error("No subscriptionDetails in ProductDetails ${this@toProductInfo}")

			// For phases [0 micros P1W, 4990000 micros P1M], the free phase becomes a seven-day
			// trial and the paid phase a price of 4.99 per month. If every phase is free, the last
			// phase is used, and an empty list throws.
			val pricingPhases = subscriptionDetails.pricingPhases.pricingPhaseList
			val freePhase = pricingPhases.firstOrNull { pricingPhase -> pricingPhase.priceAmountMicros == 0L }
			val pricingPhase = pricingPhases.firstOrNull { pricingPhase -> pricingPhase.priceAmountMicros != 0L }
				?: pricingPhases.last()

			PricingInfo(
				title = title,
				description = description,
				freeTrialDuration =
				freePhase?.let { freePhase -> parsePeriod(freePhase.billingPeriod) }
					?: Period.ZERO,
				formattedPrice = pricingPhase.formattedPrice,
				priceAmountMicros = pricingPhase.priceAmountMicros / 1000000.0,
				currencyCode = pricingPhase.priceCurrencyCode,
				billingPeriod = parsePeriod(pricingPhase.billingPeriod)
			)
		}
			?: this.oneTimePurchaseOfferDetails?.let { detail ->
				PricingInfo(
					title = title,
					description = description,
					freeTrialDuration = Period.ZERO,
					formattedPrice = detail.formattedPrice,
					priceAmountMicros = detail.priceAmountMicros / 1000000.0,
					currencyCode = detail.priceCurrencyCode,
					billingPeriod = Period.ZERO
				)
			}
			?: error("No ProductDetails ${this@toProductInfo}")
	)

// Purchase
internal fun Purchase.toPurchaseRecord(productDetailsMap: LinkedHashMap<String, ProductDetails>): PurchaseRecord {
	// Only the last product id is used, and productDetailsMap must contain it or the !! throws.
	val productId = products.last()
	val productInfo = productDetailsMap[productId]!!.toProductInfo()

	return PurchaseRecord(
		product = productInfo,
		purchaseState = purchaseState,
		developerPayload = developerPayload,
		isAcknowledged = isAcknowledged,
		isAutoRenewing = isAutoRenewing,
		orderId = orderId,
		originalJson = originalJson,
		packageName = packageName,
		purchaseTime = purchaseTime,
		purchaseToken = purchaseToken,
		signature = signature,
		sku = productId
	)
}
