package products

import app.model.DynamicSubscription
import app.model.ProductDetails
import app.paywall.BannerType
import app.paywall.PaywallOffer
import billing.ProductEntry
import kotlinx.coroutines.flow.StateFlow

/**
 * Store products for the paywall and the purchase entry point.
 */
interface BillingProductsRepository {
    /** Loaded products by id. */
    val subscriptions: StateFlow<Map<String, ProductEntry>>

    /** The active subscription, null while none is known. */
    val dynamicSubscription: StateFlow<DynamicSubscription?>

    /** Starts the purchase of [productId]. */
    fun requestPurchaseCheck(productId: String): PurchaseResult

    /** Whether [productId] can be bought (and its trial used). */
    fun canPurchase(productId: String): Boolean

    fun getProductDetails(productId: String): ProductDetails

    fun resolveDynamicSubscription(banner: BannerType, isTrialSelected: Boolean): PaywallOffer

    enum class PurchaseResult {
        SUCCESS,
        FAILURE,
        UNAVAILABLE,
    }
}
