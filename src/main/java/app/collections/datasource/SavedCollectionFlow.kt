/*
 * Turns each collection row from upstream into a Saved model that holds only the row's id and its
 * converted rocks.
 */
package app.collections.datasource

import app.db.objectinfo.RockCollectionWithAddedRocksDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import jalratec.RockCollection

@Suppress("detekt.PrefixStorageVariables")
class SavedCollectionFlow(
    private val upstream: Flow<RockCollectionWithAddedRocksDb?>,
) : Flow<RockCollection.Saved> {

    override suspend fun collect(collector: FlowCollector<RockCollection.Saved>) {
        upstream.collect(
            SavedCollectionFlowCollector(collector)
        )
    }

    class SavedCollectionFlowCollector(
        private val collector: FlowCollector<RockCollection.Saved>
    ) : FlowCollector<RockCollectionWithAddedRocksDb?> {

        /**
         * requireNotNull throws IllegalArgumentException when upstream emits null, which ends the
         * collection with that error. After that check value is known to be non-null, so rocks is
         * read without a second check.
         */
        override suspend fun emit(value: RockCollectionWithAddedRocksDb?) {
            collector.emit(
                RockCollection.Saved(
                    id = requireNotNull(value).collection.id,
                    rocks = value.rocks.toRockModels(),
                )
            )
        }
    }
}
