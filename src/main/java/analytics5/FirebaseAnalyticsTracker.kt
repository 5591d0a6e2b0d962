/*
 * Sends analytics to Firebase. trackEvent turns an event's non-null properties into a string
 * Bundle and logs it, and notify sets the user id on both Firebase Analytics and Crashlytics.
 * listOptions exposes one option, PurchaseEventHandler, which matches BaseItem events and logs
 * several purchase events for each one. The inner handler uses the outer analytics instance, so
 * the tracker must be constructed before its option is used.
 */
package analytics5

import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics4.AnalyticsEvent
import app.analytics4.AnalyticsType
import app.analytics4.BaseItem
import app.analytics4.ProductItem
import analytics6.Route
import timber.log.Timber
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseAnalyticsTracker(context: Application) : Route {
    override fun getType(): AnalyticsType = AnalyticsType.FIREBASE
    private val trackers: List<Route.Option> = listOf(
        PurchaseEventHandler()
    )

    override fun listOptions() = trackers

    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    init {
        // The app instance id arrives asynchronously and is only logged; a failed lookup logs
        // nothing.
        analytics.appInstanceId.addOnSuccessListener { appInstanceId ->
            Timber.tag(TAG).d("appInstanceId = $appInstanceId")
        }
    }

    override fun notify(userId: String?, startNewSession: Boolean) {
        Timber.tag(TAG).d("setUserId: userId = $userId, startNewSession = $startNewSession")
        analytics.setUserId(userId)
        // Crashlytics takes a non-null id, so orEmpty stands in for a null user id here, while
        // Firebase Analytics receives the null unchanged.
        FirebaseCrashlytics.getInstance().setUserId(userId.orEmpty())
    }

    override fun trackEvent(event: AnalyticsEvent) {
        val params: MutableMap<String, Any> = mutableMapOf()
        // Properties with null values are dropped here, so they never reach the Bundle.
        event.properties.forEach {
            it.value?.also { value ->
                params.put(it.key, value)
            }
        }

        Timber.tag(TAG).d("Tracking event: name = ${event.name}, params = $params")

        val bundle = Bundle()
        // Every value is stored as a string, so a property count = 3 is logged as "3", not as a
        // number.
        params.forEach { (key, value) ->
            value.also { v ->
                bundle.putString(key, v.toString())
            }
        }

        analytics.logEvent(event.name, bundle)
    }

    inner class PurchaseEventHandler : Route.Option {
        override fun matches(event: AnalyticsEvent): Boolean {
            return event is BaseItem
        }

        override fun trackEvent(event: AnalyticsEvent) {
            // This is a smart cast, so callers must only pass events for which matches returned
            // true, or it throws ClassCastException.
            event as BaseItem
            // A trial forces the price to zero, so a trial priced 4.99 logs start_trial and a
            // purchase with value 0.0.
            val price  = if(event.isTrial) 0.0 else event.productInfo.price

            if (event is ProductItem) {
                if (price == 0.0) {
                    val freeParams = bundleOf(
                        FirebaseAnalytics.Param.ITEM_ID to event.productInfo.productId,
                    )
                    Timber.tag(TAG).d("Log start_trial event. Params: $freeParams")
                    analytics.logEvent("start_trial", freeParams)
                } else {
                    val params = bundleOf(
                        FirebaseAnalytics.Param.ITEM_ID to event.productInfo.productId,
                        FirebaseAnalytics.Param.PRICE to event.productInfo.price,
                        FirebaseAnalytics.Param.CURRENCY to event.productInfo.priceCurrencyCode,
                    )
                    Timber.tag(TAG).d("Log start_subscription event. Params: $params")
                    analytics.logEvent("start_subscription", params)
                }
            }

            // The purchase and custom_all_purchases events are logged for every BaseItem, after
            // any ProductItem event. They use the possibly zeroed price and quantity 1.
            val purchaseItemParams = bundleOf(
                FirebaseAnalytics.Param.ITEM_ID to event.productInfo.productId,
                FirebaseAnalytics.Param.PRICE to price,
                FirebaseAnalytics.Param.QUANTITY to 1,
            )
            val purchaseParams = bundleOf(
                FirebaseAnalytics.Param.CURRENCY to event.productInfo.priceCurrencyCode,
                FirebaseAnalytics.Param.VALUE to price,
                FirebaseAnalytics.Param.ITEMS to arrayOf(purchaseItemParams),
            )

            Timber.tag(TAG).d("Log purchase event. Params: $purchaseParams")
            analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, purchaseParams)

            Timber.tag(TAG).d("Log custom_all_purchases event. Params: $purchaseParams")
            analytics.logEvent("custom_all_purchases", purchaseParams)
        }
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
    }
}
