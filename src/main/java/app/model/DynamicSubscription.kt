package app.model

import billing.ProductEntry

/**
 * The active subscription: when it was bought and which product.
 */
data class DynamicSubscription(
    val purchaseTime: Long,
    val productKey: ProductEntry,
)
