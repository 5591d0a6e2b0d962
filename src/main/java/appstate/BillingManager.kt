package appstate

import app.billing.connection.ConnectionState
import kotlinx.coroutines.flow.StateFlow

/**
 * The store connection's state; [connect] connects again.
 */
interface BillingManager {
    val state: StateFlow<ConnectionState>

    fun connect()
}
