package app.auth

import app.billing.connection.BillingConnectionState
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the AVAILABLE state to the wrapped collector
class AvailableStateFilter(
    private val delegate: FlowCollector<BillingConnectionState>
) : FlowCollector<BillingConnectionState> {
    /**
     * Every other state is dropped, so the delegate never hears of the network going away.
     */
    override suspend fun emit(value: BillingConnectionState) {
        if (value == BillingConnectionState.AVAILABLE) {
            delegate.emit(value)
        }
    }
}
