/*
 * Tracks the billing connection as a ConnectionState flow and asks billingService to connect.
 * Listener callbacks set the state: a disconnect gives BillingUnavailable, a connection error
 * gives OtherError carrying the throwable, and a connect gives Connected. Billing errors are only
 * logged and leave the state unchanged. connect() sets Connecting before it calls the service,
 * while network emissions passed through AvailableStateFilter call the service directly and leave
 * the state as it is.
 */
package app.auth

import app.billing.BillingErrors.BillingError
import app.billing.connection.BillingConnectionState
import app.billing.connection.ConnectionState
import app.logging.Logger
import app.capture.ui.AvailableStateFilter
import app.network.NetworkStateManager
import appstate.BillingManager
import billing.BillingCallback
import billing.BillingListener
import billing.BillingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class BillingConnectionManager(
    scope: CoroutineScope,
    private val billingService: BillingService,
    private val billingListener: BillingListener,
    private val networkStateManager: NetworkStateManager
) : BillingManager {

    /**
     * Until the listener reports, collectors see Connecting, even though no connect call has been
     * made yet.
     */
    private val _state = MutableStateFlow<ConnectionState>(ConnectionState.Connecting)
    override val state: StateFlow<ConnectionState> = _state.asStateFlow()

    init {
        billingListener.setCallback(object : BillingCallback {
            override fun onDisconnected() {
                _state.update { ConnectionState.ConnectionError.BillingUnavailable }
            }

            override fun onConnectionError(throwable: Throwable) {
                _state.update { ConnectionState.ConnectionError.OtherError(throwable) }
            }

            override fun onBillingError(throwable: BillingError) {
                Logger.broadcaster.error(throwable)
            }

            override fun onConnected() {
                _state.update { ConnectionState.Connected }
            }
        })

        // Reconnects billing every time the network becomes available
        scope.launch(Dispatchers.IO) {
            // collect suspends for as long as the network flow runs, so this coroutine lives as
            // long as the given scope.
            networkStateManager.getState().collect(
                AvailableStateFilter(
                    BillingStateCollector(this@BillingConnectionManager)
                )
            )
        }
    }


    private class BillingStateCollector(
        private val manager: BillingConnectionManager
    ) : FlowCollector<BillingConnectionState> {

        /**
         * The value is ignored, so every emission that reaches here reconnects without setting
         * Connecting first.
         */
        override suspend fun emit(value: BillingConnectionState) {
            manager.billingService.connect()
        }
    }

    override fun connect() {
        // The state is set before the call, so a callback fired during connect() is not
        // overwritten with Connecting.
        _state.update { ConnectionState.Connecting }
        billingService.connect()
    }

}
