/*
 * Keeps a one-hour special offer window as a stored expiry time in milliseconds. Setting it starts
 * the window now, and the readers compare that expiry with the current clock.
 */
package app.subscription.repository

import app.paywall.BannerType
import app.subscription.datasource.SpecialOfferLocalDataSource
import java.util.Calendar
import java.util.concurrent.TimeUnit

class DynamicSubscriptionRepository(
    private val specialOfferLocalDataSource: SpecialOfferLocalDataSource
) : CollectionItemsSource {

    override fun onStart() {
    }

    override fun onStop() {
    }

    override suspend fun setSpecialOfferTimeout() {
        val calendar = Calendar.getInstance()
        // The expiry is now plus one hour, so a call at 10:00 stores 11:00.
        calendar.timeInMillis += specialOfferWindowMillis
        // if expires is 0 this mean that special offer dont display
        specialOfferLocalDataSource.setSpecialOfferTimeout(calendar.timeInMillis)
    }

    override suspend fun getSpecialOfferTimeout(): Long {
        val expires = specialOfferLocalDataSource.getSpecialOfferTimeout()
        if (expires == 0L) return 0L
        // The result goes negative once the expiry has passed, so 0 only means that no offer was
        // set.
        return expires - Calendar.getInstance().timeInMillis
    }

    override suspend fun isSpecialOffer(): Boolean {
        val expires = specialOfferLocalDataSource.getSpecialOfferTimeout()
        if (expires == 0L) return false
        val now = Calendar.getInstance().timeInMillis
        // the offer is active only within the window before its expiry
        return if (expires - specialOfferWindowMillis > now || now > expires) {
            false
        } else {
            true
        }
    }

    override fun getSubscriptionState(): BannerType.Offer {
        // This returns no offer regardless of the stored timeout.
        return BannerType.Offer.OfferNone
    }

    private companion object {
        val specialOfferWindowMillis = TimeUnit.HOURS.toMillis(1)
    }

}
