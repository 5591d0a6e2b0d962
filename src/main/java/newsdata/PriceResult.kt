package newsdata

/**
 * A product's full price text and the same price scaled to the shown period.
 */
data class PriceResult(
    val fullPrice: String,
    val ratedPrice: String,
)
