package app.subscription.datasource

/**
 * When the special offer ends, in epoch milliseconds; 0 when none was opened.
 */
interface SpecialOfferLocalDataSource {
    suspend fun getSpecialOfferTimeout(): Long

    suspend fun setSpecialOfferTimeout(expiresAtMillis: Long)
}
