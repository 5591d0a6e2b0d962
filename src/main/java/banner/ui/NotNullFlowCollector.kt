/*
 * Consumes each Consumable and passes only non-null results on to the delegate collector.
 */
package banner.ui

import app.events.Consumable
import kotlinx.coroutines.flow.FlowCollector

internal class NotNullFlowCollector<T>(
    private val delegate: FlowCollector<T>
) : FlowCollector<Consumable<T>> {
    override suspend fun emit(value: Consumable<T>) {
        val item = value.consume()
        if (item != null) {
            delegate.emit(item)
        }
    }
}
