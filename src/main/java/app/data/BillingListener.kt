/*
 * Receives billing callbacks and writes their results into the mutable state of the
 * BillingRepositoryImpl it is given. A restored or purchased subscription whose SKU is in
 * PriceFormatter.puzzle.subscriptionIds() sets the dynamic subscription and marks the user
 * PREMIUM; other SKUs are only logged. A price update replaces the product map, and a missing
 * subscription sets NO_PREMIUM.
 */
package app.data

import app.activity.PriceFormatter
import app.billing.BillingCallbacks
import app.billing.ProductInfo
import app.billing.PurchaseRecord
import app.mapper.toProductEntry
import app.model.DynamicSubscription
import app.model.PremiumStatus
import timber.log.Timber

internal class BillingListener(
    private val state: BillingRepositoryImpl
) : BillingCallbacks {
    override fun onSubscriptionRestored(purchaseInfo: PurchaseRecord) {
        // Timber.tag applies only to the next log call, so it is set again right before each
        // Timber.d.
        Timber.tag("BillingRepository")
        Timber.d("onSubscriptionRestored: ${purchaseInfo.sku}")
        if (PriceFormatter.puzzle.subscriptionIds().contains(purchaseInfo.sku)) {
            state.dynamicSubscriptionState.value = DynamicSubscription(
                purchaseTime = purchaseInfo.purchaseTime,
                productKey = purchaseInfo.product.toProductEntry()
            )
            state.premiumState.value = PremiumStatus.PREMIUM
        }
    }

    override fun onPricesUpdated(productInfo: LinkedHashMap<String, ProductInfo>) {
        // The whole map is replaced rather than merged, so products absent from this update drop
        // out of the state.
        state.subscriptionsByProduct.value = productInfo.map { it.key to it.value.toProductEntry() }.toMap()
        Timber.tag("BillingRepository")
        Timber.d("onPricesUpdated: \n${state.subscriptionsByProduct.value.entries.joinToString("\n") { "${it.key}: ${it.value}" }}")
    }

    override fun onSubscriptionPurchased(purchaseInfo: PurchaseRecord) {
        Timber.tag("BillingRepository")
        Timber.d("onSubscriptionPurchased: ${purchaseInfo.sku}")
        if (PriceFormatter.puzzle.subscriptionIds().contains(purchaseInfo.sku)) {
            // Unlike a restore, a new purchase also calls syncPurchases on the analytics object
            // before the state is updated.
            state.qonversionAnalytics.syncPurchases()
            state.dynamicSubscriptionState.value = DynamicSubscription(
                purchaseTime = purchaseInfo.purchaseTime,
                productKey = purchaseInfo.product.toProductEntry()
            )
            state.premiumState.value = PremiumStatus.PREMIUM
        }
    }

    override fun onSubscriptionNotExist() {
        Timber.tag("BillingRepository")
        Timber.d("onSubscriptionNotExist")
        state.premiumState.value = PremiumStatus.NO_PREMIUM
    }
}
