package app.network

import app.billing.connection.BillingConnectionState
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device has internet; watched between [register] and [unregister].
 */
interface NetworkStateManager {
    fun register()

    fun unregister()

    fun getState(): StateFlow<BillingConnectionState>

    fun isConnected(): Boolean
}
