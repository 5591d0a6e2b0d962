// Stand-in for the Qonversion Android SDK (io.qonversion.android.sdk:sdk), which is not served
// here. Only the members the app calls; the user id, user properties and attribution data are kept
// in memory and written to Logcat, nothing is sent to a network host.
package com.qonversion.android.sdk

import android.util.Log
import com.qonversion.android.sdk.dto.QAttributionProvider
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey

/**
 * The Qonversion SDK entry point. The shared instance exists without initialize(), since the app
 * never calls it.
 */
interface Qonversion {

    fun identify(userID: String)

    fun setUserProperty(key: QUserPropertyKey, value: String)

    fun attribution(data: Map<String, Any>, provider: QAttributionProvider)

    fun syncPurchases()

    companion object {
        private val instance: Qonversion by lazy { InMemoryQonversion() }

        @JvmStatic
        @get:JvmName("getSharedInstance")
        val shared: Qonversion
            get() = instance
    }
}

/**
 * Keeps what the app hands to Qonversion.
 */
class InMemoryQonversion : Qonversion {

    @Volatile
    var userId: String? = null
        private set

    val userProperties: MutableMap<QUserPropertyKey, String> = java.util.concurrent.ConcurrentHashMap()

    val attributions: MutableList<Pair<QAttributionProvider, Map<String, Any>>> =
        java.util.Collections.synchronizedList(mutableListOf())

    @Volatile
    var purchaseSyncs: Int = 0
        private set

    override fun identify(userID: String) {
        userId = userID
        Log.d(TAG, "identify: $userID")
    }

    override fun setUserProperty(key: QUserPropertyKey, value: String) {
        userProperties[key] = value
        Log.d(TAG, "setUserProperty: $key = $value")
    }

    override fun attribution(data: Map<String, Any>, provider: QAttributionProvider) {
        attributions.add(provider to data.toMap())
        Log.d(TAG, "attribution: $provider $data")
    }

    override fun syncPurchases() {
        purchaseSyncs++
        Log.d(TAG, "syncPurchases")
    }

    private companion object {
        const val TAG = "QonversionStandIn"
    }
}
