/*
 * Wraps a collector so that only AVAILABLE connection states reach it, and every other state is
 * dropped without notice.
 */
package app.capture.ui

import app.billing.connection.BillingConnectionState
import kotlinx.coroutines.flow.FlowCollector

class AvailableStateFilter(private val downstream: FlowCollector<BillingConnectionState>) : FlowCollector<BillingConnectionState> {
    override suspend fun emit(value: BillingConnectionState) {
        if (value == BillingConnectionState.AVAILABLE) {
            downstream.emit(value)
        }
    }
}
