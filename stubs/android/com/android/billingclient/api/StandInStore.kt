// Part of the stand-in for Google Play Billing (com.android.billingclient:billing), which is not
// served here: the store's catalogue and the purchases it knows of.
package com.android.billingclient.api

/**
 * What the stand-in store sells and what the user owns. The catalogue has the app's
 * subscriptions with plain prices; the user owns nothing until a test calls [setPurchase].
 */
object StandInStore {

    private class Entry(val micros: Long, val period: String, val trial: String?)

    private val catalogue = mapOf(
        "arid.sub.1w.tier5" to Entry(4_990_000, "P1W", null),
        "arid.sub.1w.trial3d.tier5" to Entry(4_990_000, "P1W", "P3D"),
        "arid.sub.1y.30" to Entry(29_990_000, "P1Y", null),
        "arid.sub.1y.15" to Entry(15_990_000, "P1Y", null),
    )

    private val owned = mutableListOf<Purchase>()

    /** Makes the user own [productId] from now on (tests only). */
    @JvmStatic
    @Synchronized
    fun setPurchase(productId: String, acknowledged: Boolean = true) {
        val time = System.currentTimeMillis()
        owned += Purchase(
            products = listOf(productId),
            purchaseState = Purchase.PurchaseState.PURCHASED,
            developerPayload = "",
            isAcknowledged = acknowledged,
            isAutoRenewing = true,
            orderId = "GPA.0000-0000-0000-${owned.size}",
            originalJson = "{\"productId\":\"$productId\",\"purchaseTime\":$time}",
            packageName = "rock.identifier.stone.gem.crystal.mineral",
            purchaseTime = time,
            purchaseToken = "token-$productId-$time",
            signature = "",
        )
    }

    /** Forgets every purchase (tests only). */
    @JvmStatic
    @Synchronized
    fun clear() {
        owned.clear()
    }

    @Synchronized
    internal fun purchases(): List<Purchase> = owned.toList()

    @Synchronized
    internal fun acknowledge(purchaseToken: String): Boolean {
        val purchase = owned.firstOrNull { it.purchaseToken == purchaseToken } ?: return false
        purchase.isAcknowledged = true
        return true
    }

    internal fun typeOf(productId: String): String =
        if (productId in catalogue) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

    internal fun productDetails(productId: String, productType: String): ProductDetails? {
        val entry = catalogue[productId] ?: return null
        if (productType != BillingClient.ProductType.SUBS) return null
        val phases = buildList {
            if (entry.trial != null) add(ProductDetails.PricingPhase("Free", 0, "USD", entry.trial))
            add(ProductDetails.PricingPhase(formatUsd(entry.micros), entry.micros, "USD", entry.period))
        }
        return ProductDetails(
            productId = productId,
            productType = productType,
            title = productId,
            description = "",
            subscriptionOfferDetails = listOf(
                ProductDetails.SubscriptionOfferDetails("offer-$productId", ProductDetails.PricingPhases(phases))
            ),
            oneTimePurchaseOfferDetails = null,
        )
    }

    private fun formatUsd(micros: Long): String = "$" + String.format(java.util.Locale.US, "%.2f", micros / 1_000_000.0)
}
