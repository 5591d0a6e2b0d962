package webview.action

/** A product of a banner page, under its product id [id]; the app fills in its prices. */
sealed class Product {
    abstract val id: String

    data class BasicProduct(
        override val id: String,
        val product: String,
        val type: String,
        val title: String,
        val description: String,
        val price: String,
    ) : Product()

    /** A product shown with a [discount] against its [originalPrice]. */
    data class BannerProduct(
        override val id: String,
        val product: String,
        val type: String,
        val title: String,
        val description: String,
        val price: String,
        val discount: String,
        val originalPrice: String?,
        val subscriptionPeriod: String?,
    ) : Product()
}

/** A banner page's inject data: its subscriptions and in-app products. */
data class ProductState(
    val subscriptions: List<Product>,
    val inapps: List<Product>,
)
