package billing

/**
 * The store connection the app buys through: [connect] (re)connects and loads products and
 * purchases; [checkPurchase] starts the purchase flow of a product.
 */
interface BillingService {
    fun connect()

    /**
     * Starts the store's purchase flow for [productId]; false when it cannot start (not connected,
     * unknown product or no activity on screen).
     */
    fun checkPurchase(productId: String): Boolean
}
