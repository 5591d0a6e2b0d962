package app.collections.datasource

import app.db.objectinfo.RockCollectionWithAddedRocksDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import jalratec.RockCollection

/**
 * Обработка RockCollection части модели
 */
@Suppress("detekt.PrefixStorageVariables")
class CollectionsListFlow(
    private val upstream: Flow<List<RockCollectionWithAddedRocksDb>>,
    private val localId: String
) : Flow<List<RockCollection>> {

    /**
     * Сюда падает upstream flow из источника данных и дает нам возможность
     * трансформировать List<RockCollectionWithAddedRocksDb> в List<RockCollection>
     *
     **/
    override suspend fun collect(collector: FlowCollector<List<RockCollection>>) {
        // Conversion runs inside collect, so every collector starts its own upstream collection
        // and the mapping runs in that collector's context.
        upstream.collect(
            CollectionsListFlowCollector(collector, localId)
        )
    }

    /**
     * Этот класс позволяет вернуть сконвертированные данные
     * из upstream flow, через преобразование в RockCollection
     *
     * localId - нужен что получить saved коллекцию оригинальной модели
     *
     */
    class CollectionsListFlowCollector(
        private val collector: FlowCollector<List<RockCollection>>,
        private val localId: String
    ) : FlowCollector<List<RockCollectionWithAddedRocksDb>> {

        override suspend fun emit(value: List<RockCollectionWithAddedRocksDb>) {
            collector.emit(
                value.map {
                    // An element becomes Saved when its collection localId equals localId ignoring
                    // case, and User otherwise; list order is kept.
                    it.toCollectionModel(localId)
                }
            )
        }
    }
}
