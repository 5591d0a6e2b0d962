/*
 * Sends app analytics to the Amplitude SDK's shared client: events, and user properties sent
 * through Identify calls. Construction initializes that client. A per-install limited flag, kept
 * in private shared preferences, makes trackEvent drop every event whose name is not in
 * mandatoryEvents. setupAnalyticLimitation assigns and stores the flag; before it runs, the field
 * holds the stored value or false. BaseItem events matched by the nested option are copied with an
 * extra sub_id property and sent back through trackEvent, so the flag applies to them too.
 */
package analytics3

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.core.content.edit
import analytics6.Route
import app.analytics4.AnalyticsEvent
import app.analytics4.AnalyticsType
import app.analytics4.BaseItem
import app.analytics4.ConsentStatus
import app.analytics4.Limit
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import org.json.JSONObject
import timber.log.Timber
import kotlin.random.Random

class AmplitudeAnalytics(
    app: Application,
    key: String,
    private val mandatoryEvents: Set<String>
) : AnalyticsService {

    /**
     * Stores only the limitation flag, under KEY_ANALYTIC_LIMITATION.
     */
    private val prefs = app.getSharedPreferences("AmplitudePreferences", Context.MODE_PRIVATE)

    /**
     * Read once at construction and false when nothing is stored. Only setupAnalyticLimitation
     * changes it, and it persists each change; trackEvent and updateAnalyticsShare read it.
     */
    private var limited = prefs.getBoolean(KEY_ANALYTIC_LIMITATION, false)

    override fun getType() = AnalyticsType.AMPLITUDE

    /**
     * Holds the single forwarding option, which listOptions exposes to callers.
     */
    private val plugins: List<Route.Option> = listOf(SubEventForwarder())

    override fun listOptions() = plugins

    override fun notify(userId: String?, startNewSession: Boolean) {
        Timber.tag("AmplitudeAnalytics")
        Timber.d("setUserId: userId = $userId, startNewSession = $startNewSession")
        Amplitude.getInstance().setUserId(userId, startNewSession)
    }

    override fun setConsentStatus(status: ConsentStatus) {
        // Each consent status maps to one fixed string, which is stored as the cmp_status user
        // property.
        val value = when (status) {
            ConsentStatus.UNKNOWN -> "unknown"
            ConsentStatus.REQUIRED -> "required"
            ConsentStatus.NOT_REQUIRED -> "notRequired"
            ConsentStatus.OBTAINED -> "obtained"
        }
        setUserProperty("cmp_status", value)
    }

    override fun setConsentShown(wasShownFromSettings: Boolean) {
        val value = if (wasShownFromSettings) "settings" else "start"
        setUserProperty("cmp_show", value)
    }

    override fun setIdentificationsLimit(limit: Limit) {
        // For example, Limit.Count with maxCount 5 gives limited_id_5_lt, and Limit.Unlimited
        // gives unlimited_id.
        val valueStr = formatLimit(limit, "unlimited_id", "limited_id_%d_lt")
        setUserProperty("identifications_limit", valueStr)
    }

    override fun setRocksLimit(limit: Limit) {
        val valueStr = formatLimit(limit, "unlimited_rock", "limited_rock_%d_lt")
        setUserProperty("rocks_limit", valueStr)
    }

    override fun setCollectionsLimit(limit: Limit) {
        val valueStr = formatLimit(limit, "unlimited_col", "limited_col_%d_lt")
        setUserProperty("collections_limit", valueStr)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Null-valued properties are left out, so the log line and the empty check below see only
        // real values; linkedMapOf keeps the insertion order.
        val params = linkedMapOf<String, Any>()
        event.properties.forEach { (key, value) ->
            if (value != null) params[key] = value
        }
        // When limited, only names in mandatoryEvents are sent. For example, with limited true and
        // an event name missing from the set, the event is only logged locally.
        if (limited && !mandatoryEvents.contains(event.name)) {
            Timber.tag("AmplitudeAnalytics")
            Timber.d("Skip tracking event: name = ${event.name}, params = $params")
        } else {
            Timber.tag("AmplitudeAnalytics")
            Timber.d("Track event: name = ${event.name}, params = $params")
            // An event whose properties are all null counts as empty and is sent with null
            // properties.
            if (params.isEmpty()) {
                Amplitude.getInstance().logEvent(event.name, null)
            } else {
                val client = Amplitude.getInstance()
                val result = JSONObject()
                // The JSON payload is filled from event.properties directly.
                event.properties.forEach { (key, value) -> result.put(key, value) }
                client.logEvent(event.name, result)
            }
        }
    }

    override fun logLaunchOffer(specialOffer: Boolean,
                                launchOffer: Boolean,
                                launchOfferCount: Int,
                                launchOfferFrequency: Int,
                                launchOfferDelaySec: Long,
                                expandLaunchLimit: Int) {
        // Booleans are sent as the integer user properties 1 or 0.
        setUserPropertyInt(if (specialOffer) 1 else 0, "special_offer")
        setUserPropertyInt(if (launchOffer) 1 else 0, "launch_offer")
        setUserPropertyInt(launchOfferCount, "launch_offer_count")
        setUserPropertyInt(launchOfferFrequency, "launch_offer_frequency")
        setUserPropertyInt(launchOfferDelaySec.toInt(), "launch_offer_delay")
        setUserPropertyInt(expandLaunchLimit, "expand_launch")
    }

    override fun updateAnalyticsShare() {
        // Reports the current flag, so call it after setupAnalyticLimitation if it must reflect
        // the assigned value.
        val wasShown = if (limited) "limited" else "full_analytics"
        setUserProperty("analytics_share", wasShown)
    }

    override fun setupAnalyticLimitation(isNewInstall: Boolean) {
        // contains tells a flag that was never written apart from a stored false.
        val isLimitationSetup = prefs.contains(KEY_ANALYTIC_LIMITATION)
        Timber.tag("AmplitudeAnalytics")
        Timber.d("setupAnalyticLimitation: isLimitationSetup=$isLimitationSetup " +
                   "isNewInstall=$isNewInstall")
        // A new install always rolls again and overwrites any stored flag.
        if (isNewInstall) {
            // New installs are limited when the roll from 1 to 100 is above 30
            val randomValue = Random.nextInt(100) + 1
            limited = randomValue > 30
            Timber.tag("AmplitudeAnalytics")
            Timber.d("setupAnalyticLimitation: randomValue=$randomValue " +
                       "(limited > 30)")
            prefs.edit { putBoolean(KEY_ANALYTIC_LIMITATION, limited) }
        } else if (!isLimitationSetup) {
            limited = false
            prefs.edit { putBoolean(KEY_ANALYTIC_LIMITATION, limited) }
        }
    }

    private inner class SubEventForwarder : Route.Option {
        /**
         * The cast in trackEvent below relies on this check having passed.
         */
        override fun matches(event: AnalyticsEvent) = event is BaseItem

        // Re-sends the event with the item id added as "sub_id"
        override fun trackEvent(event: AnalyticsEvent) {
            // The anonymous subclass keeps the event name while the incoming event stays
            // unmodified.
            val forwarded = object : AnalyticsEvent(event.name) {}
            forwarded.properties.putAll(event.properties)
            forwarded.properties["sub_id"] = (event as BaseItem).productInfo.productId
            // Calls the outer trackEvent, so the limitation and the mandatoryEvents check also
            // apply to the copy.
            this@AmplitudeAnalytics.trackEvent(forwarded)
        }
    }

    init {
        Timber.tag("AmplitudeAnalytics")
        Timber.d("Start Amplitude")
        val client = Amplitude.getInstance()
        val applicationContext = app.applicationContext
        // Initialization runs while holding the lock of the shared client instance.
        synchronized(client) {
            client.initialize(applicationContext, key)
        }
        // The client registers its lifecycle tracker once, even if this class is constructed
        // again.
        client.enableForegroundTracking(app)
        client.trackSessionEvents(true)
        client.enableLogging(false)
        client.setLogLevel(Log.VERBOSE)
    }

    companion object {
        /**
         * Same key for the read at construction and for every write.
         */
        private const val KEY_ANALYTIC_LIMITATION = "AmplitudeAnalyticLimited"

        private fun setUserPropertyInt(value: Int, name: String) {
            Timber.tag("AmplitudeAnalytics")
            Timber.d("setUserProperty: $name = $value")
            Amplitude.getInstance().identify(Identify().set(name, value))
        }

        private fun setUserProperty(name: String, value: String) {
            Timber.tag("AmplitudeAnalytics")
            Timber.d("setUserProperty: $name = $value")
            Amplitude.getInstance().identify(Identify().set(name, value))
        }

        /**
         * A Count limit fills maxCount into the %d pattern; any other Limit returns the plain
         * string.
         */
        private fun formatLimit(
            limit: Limit,
            stringRes: String,
            stringAboveRes: String,
        ): String {
            return when (limit) {
                is Limit.Count -> stringAboveRes.format(limit.maxCount)
                // Limit.Unlimited
                else -> stringRes
            }
        }
    }
}
