/*
 * Maps each nullable collection row from upstream to a User model and passes null on as null.
 * Unlike toCollectionModel, it checks no saved id, so every row becomes a User.
 */
package app.collections.datasource

import app.db.objectinfo.RockCollectionWithAddedRocksDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import jalratec.RockCollection

@Suppress("detekt.PrefixStorageVariables")
class UserCollectionFlow(
    private val upstream: Flow<RockCollectionWithAddedRocksDb?>,
    ) : Flow<RockCollection.User?> {

        override suspend fun collect(collector: FlowCollector<RockCollection.User?>) {
            upstream.collect(
                UserCollectionFlowCollector(collector)
            )
        }

        class UserCollectionFlowCollector(
            private val collector: FlowCollector<RockCollection.User?>
        ) : FlowCollector<RockCollectionWithAddedRocksDb?> {

            /**
             * The safe call skips conversion for null, but a non-null row still throws if its
             * local id is not a UUID.
             */
            override suspend fun emit(value: RockCollectionWithAddedRocksDb?) {
                collector.emit(value?.toCollectionDetailModel())
            }
        }
    }
