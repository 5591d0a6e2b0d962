package app.model

/**
 * A product's price text and trial days; [real] is false when the numbers are defaults, not the
 * store's.
 */
data class ProductDetails(
    val productId: String,
    val type: String,
    val price: String,
    val days: Int,
    val real: Boolean,
)
