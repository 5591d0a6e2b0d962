/*
 * Keeps per-event restrictive parameter rules loaded from the stored app settings JSON and answers
 * which rule type applies to an event's parameter. getMatchedRuleType finds nothing until
 * loadRestrictiveRules has filled the rules. Loading reads the settings, clears the rules and the
 * process-event-name set, then refills both from each top-level event key. Both functions return
 * early when CrashShield.isTracked is true and pass unexpected Throwables to
 * CrashShield.handleThrowable instead of throwing.
 */
package app.restrictive

import android.util.Log
import app.crash.CrashShield
import app.account.units.AppContext
import app.internal.AppSettings
import app.internal.CrashGate
import app.internal.SettingsManager
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveParamManager {
    var initialized = false
    val TAG: String? = RestrictiveParamManager::class.java.canonicalName
    /**
     * A plain ArrayList that is cleared and refilled by loadRestrictiveRules.
     */
    val rules = ArrayList<RestrictiveRule>()

    /**
     * Holds every event whose settings object has a "process_event_name" key, whether or not it
     * has restrictive params.
     */
    val processEventNames = CopyOnWriteArraySet<String>()

    fun getMatchedRuleType(eventName: String?, paramName: String): String? {
        if (CrashShield.isTracked(this))
            return null

        try {
            try {
                // Iterates a snapshot copy of rules rather than the shared list.
                val tmpRules = ArrayList<RestrictiveRule?>(rules)
                for (rule in tmpRules) {
                    // A null eventName never matches, since every rule's eventName is a non-null
                    // String.
                    if (rule == null || eventName != rule.eventName) {
                        continue;
                    }
                    // The first matching rule in load order wins, and its stored value for that
                    // parameter is returned.
                    for (ruleParam in rule.restrictiveParams.keys) {
                        if (paramName == ruleParam) {
                            return rule.restrictiveParams[ruleParam]
                        }
                    }
                }

            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
            }
            return null
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return null
        }
    }
    fun loadRestrictiveRules() {
        if (CrashShield.isTracked(this))
            return

        val settingsJson: JSONObject
        try {
            val context = AppContext.getContext()
            val dataset: AppSettings? =
                SettingsManager.getAppSettings(context, false)
            // Missing settings, empty JSON or a JSON parse failure all return before clearing, so
            // the previously loaded rules stay in place.
            val json: String = dataset?.json ?: return
            if (json.isEmpty()) {
                return
            }
            settingsJson = JSONObject(json)
        } catch (e: Exception) {
            return
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return
        }
        try {
            rules.clear()
        } catch (e: Exception) {
            return
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return
        }

        try {
            processEventNames.clear();
            for (eventName in settingsJson.keys()) {
                // getJSONObject throws if an event's value is not an object, and the catch below
                // then stops the loop, leaving only the rules added so far.
                val eventData = settingsJson.getJSONObject(eventName)
                if (eventData != null) {
                    val restrictiveData = eventData.optJSONObject("restrictive_param")
                    val rule = RestrictiveRule(eventName, HashMap())
                    // Only events that carry restrictive params become rules
                    if (restrictiveData != null) {
                        // The empty HashMap given to the constructor is replaced by the map built
                        // from restrictive_param.
                        rule.restrictiveParams = CrashGate.toMap(restrictiveData)
                        rules.add(rule)
                    }

                    if (eventData.has("process_event_name")) {
                        processEventNames.add(eventName);
                    }
                }
            }
        } catch (e: Exception) {

        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }



    /**
     * Pairs an event name with its map from parameter name to rule type.
     */
    class RestrictiveRule(
        var eventName: String,
        var restrictiveParams: Map<String, String>
    )
}
