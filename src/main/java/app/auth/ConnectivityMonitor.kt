/*
 * Tracks whether the active network offers internet access and publishes it as a StateFlow of
 * BillingConnectionState. register installs a ConnectivityManager callback whose available and
 * lost events recompute the state, and unregister removes that callback. The flow starts
 * UNAVAILABLE and changes only after register runs or updateState is called directly.
 */
package app.auth

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.billing.connection.BillingConnectionState
import app.logging.Logger
import app.network.NetworkStateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConnectivityMonitor(context: Context) : NetworkStateManager {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val mutableConnectionState = MutableStateFlow(BillingConnectionState.UNAVAILABLE)
    private val connectionState = mutableConnectionState.asStateFlow()

    /**
     * Guards both register and unregister, so repeated calls to either do nothing and the callback
     * is added at most once before being removed.
     */
    private var isRegistered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // The network argument is ignored; the state is recomputed from whatever activeNetwork is
        // now.
        override fun onAvailable(network: Network) {
            Logger.broadcaster.debug("onAvailable Network")
            updateState()
        }

        override fun onLost(network: Network) {
            Logger.broadcaster.debug("onLost Network")
            updateState()
        }
    }

    override fun register() {
        Logger.broadcaster.debug("registerNetworkCallback: isRegistered=$isRegistered")
        if (!isRegistered) {
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
            isRegistered = true
            // Sets the state at once instead of waiting for the first callback event.
            updateState()
        }
    }

    override fun unregister() {
        Logger.broadcaster.debug("unregisterNetworkCallback: isRegistered=$isRegistered")
        if (isRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            isRegistered = false
        }
    }

    override fun getState(): StateFlow<BillingConnectionState> {
        return connectionState
    }

    override fun isConnected(): Boolean {
        return connectionState.value == BillingConnectionState.AVAILABLE
    }

    /**
     * Stores AVAILABLE only when the active network's capabilities include
     * NET_CAPABILITY_INTERNET. A null network or null capabilities makes the comparison false,
     * giving UNAVAILABLE.
     */
    fun updateState() {
        // Retry until the compare-and-set succeeds
        do {
            val state = mutableConnectionState.value
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            val isConnected = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            // If another thread changed the value since the read above, compareAndSet fails and
            // the loop reads the network again before retrying.
            val newState = if (isConnected) BillingConnectionState.AVAILABLE else BillingConnectionState.UNAVAILABLE
        } while (!mutableConnectionState.compareAndSet(state, newState))
    }

}
