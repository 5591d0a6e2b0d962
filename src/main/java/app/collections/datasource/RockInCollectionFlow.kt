/*
 * Wraps a flow of nullable rock rows and re-emits each value as a nullable RockInCollection model.
 * Each value is converted as it arrives, in the coroutine that called collect.
 */
package app.collections.datasource

import app.db.objectinfo.RockInCollectionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import jalratec.RockInCollection

@Suppress("detekt.PrefixStorageVariables")
class RockInCollectionFlow(
    private val upstream: Flow<RockInCollectionDb?>,
) : Flow<RockInCollection?> {

    /**
     * Nothing runs until collect is called, and each call collects upstream again through a new
     * wrapper.
     */
    override suspend fun collect(collector: FlowCollector<RockInCollection?>) {
        upstream.collect(
            RockInCollectionFlowCollector(collector)
        )
    }

    class RockInCollectionFlowCollector(
        private val collector: FlowCollector<RockInCollection?>
    ) : FlowCollector<RockInCollectionDb?> {

        /**
         * A null from upstream reaches the collector as null instead of being dropped.
         */
        override suspend fun emit(value: RockInCollectionDb?) {
            if (value != null) {
                // toJalraTec throws if localId is not a valid UUID string, which fails the
                // collection.
                collector.emit(value.toJalraTec())
            } else {
                collector.emit(null)
            }
        }
    }
}
