package app.subscription.repository

import app.paywall.BannerType

/**
 * The special offer's window and which paywall page to show.
 */
interface CollectionItemsSource {
    fun onStart()

    fun onStop()

    /** Opens the special offer for the next hour. */
    suspend fun setSpecialOfferTimeout()

    /** Milliseconds left of the special offer (negative once over), 0 when none was opened. */
    suspend fun getSpecialOfferTimeout(): Long

    /** Whether the special offer is open now. */
    suspend fun isSpecialOffer(): Boolean

    fun getSubscriptionState(): BannerType.Offer
}
