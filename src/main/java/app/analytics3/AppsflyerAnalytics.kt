/*
 * Forwards app analytics events to the AppsFlyer SDK, setting up the SDK when the object is built
 * and starting it once when an activity is ready. The init block subscribes to deep links, keeping
 * the latest one in a state flow, then initializes the library with the key and a listener that is
 * given this instance. Events reach trackEvent either directly or through
 * SubscriptionEventHandler, which listOptions exposes. The handler turns each BaseItem event into
 * an "all_subs" event holding product fields and passes it back to trackEvent.
 */
package app.analytics3

import android.app.Activity
import android.content.Context
import app.analytics4.AnalyticsEvent
import app.analytics4.AnalyticsType
import app.analytics4.BaseItem
import analytics6.Route
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLink
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class AppsflyerAnalytics(
    val context: Context,
    private val key: String,
) : ActivityCallback {

    /**
     * Set the first time onActivityReady starts the SDK; later calls see it and return early.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)
    private val type = AnalyticsType.APPSFLYER
    private val trackers = listOf<Route.Option>(SubscriptionEventHandler())

    override fun listOptions() = trackers

    private val state = MutableStateFlow<DeepLink?>(null)

    init {
        Timber.tag(TAG)
        Timber.d("Appsflyer init")

        try {
            AppsFlyerLib.getInstance().apply {
                setDebugLog(false)
                // The callback overwrites the flow value each time the SDK resolves a deep link,
                // so only the most recent one is held.
                subscribeForDeepLink { result ->
                    this@AppsflyerAnalytics.state.value = result.deepLink
                }
                init(key, AppsFlyerListener(this@AppsflyerAnalytics), context)
                enableTCFDataCollection(true)
            }

        } catch (e: IllegalStateException) {
            // An IllegalStateException from any setup call above is only logged, so the calls
            // after the failing one are skipped while construction still completes.
            Timber.tag(TAG)
            Timber.e(e, "AppsFlyerLib init")
        }
    }

    override fun notify(value: String?, flag: Boolean) {
    }

    inner class SubscriptionEventHandler : Route.Option {
        override fun matches(event: AnalyticsEvent): Boolean {
            // The casts in trackEvent below depend on this check having returned true for the same
            // event.
            return (event is BaseItem)
        }

        override fun trackEvent(event: AnalyticsEvent) {
            SubscriptionEvent("all_subs").apply {
                properties[AFInAppEventParameterName.CONTENT_ID] =
                    (event as BaseItem).productInfo.productId
                properties[AFInAppEventParameterName.PRICE] =
                    0.0
                properties[AFInAppEventParameterName.CURRENCY] =
                    (event as BaseItem).productInfo.priceCurrencyCode
                properties[AFInAppEventParameterName.CONTENT_TYPE] =
                    (event as BaseItem).productInfo.type
                properties[AFInAppEventParameterName.REVENUE] =
                    0.0
                // Qualified so it reaches the outer class's trackEvent and not this handler's own,
                // which would call itself.
                this@AppsflyerAnalytics.trackEvent(this)
            }
        }
    }

    override fun getType(): AnalyticsType {
        return type
    }

    override fun trackEvent(event: AnalyticsEvent) {
        val eventValues: Map<String, Any> =
            event.properties.entries
                .filter {
                    // Null-valued properties are dropped so the map fits Map<String, Any>; for
                    // example {a=1, b=null} becomes {a=1}.
                    it.value != null
                }
                .associate {
                    it.key to it.value!!
                }
        // The tag is set before every log call because it is shared on Timber's forest.
        Timber.tag(TAG)
        Timber.d("Tracking event: name = ${event.name}, params = $eventValues")

        AppsFlyerLib.getInstance().logEvent(
            context,
            event.name,
            eventValues
        )
    }

    override fun onActivityReady(activity: Activity) {
        if (started.get()) {
            Timber.tag(TAG)
            Timber.d("Appsflyer has already started")
            return
        }
        Timber.tag(TAG)
        Timber.d("Start Appsflyer")
        started.set(true)
        // The listener passed here only logs whether the start request succeeded or failed.
        AppsFlyerLib.getInstance().start(activity, key, StartRequestListener())
    }

    private class StartRequestListener : AppsFlyerRequestListener {
        override fun onSuccess() {
            Timber.tag(TAG)
            Timber.d("Start Appsflyer: Success")
        }

        override fun onError(errorCode: Int, description: String) {
            Timber.tag(TAG)
            Timber.d("Start Appsflyer: Error: code=$errorCode $description")
        }
    }

    companion object {
        private const val TAG = "AppsflyerAnalytics"
    }

    /**
     * Forwards its name and pairs to AnalyticsEvent unchanged and is used to build the "all_subs"
     * event.
     */
    class SubscriptionEvent(
        name: String,
        vararg params: Pair<String, Any?>
    ) : AnalyticsEvent(name, *params)
}
