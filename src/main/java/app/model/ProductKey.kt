package app.model

/**
 * A product id with its type ("subs" or "inapp").
 */
data class ProductKey(
    val productId: String,
    val type: String,
)
