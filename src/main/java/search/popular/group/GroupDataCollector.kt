package search.popular.group

import kotlinx.coroutines.flow.FlowCollector
import search.ui2.SearchErrorUi

/**
 * Takes each value, which must be a [SearchErrorUi], and emits its throwable to [upstream].
 *
 * @param upstream The collector that this collector will emit to.
 */
internal class GroupDataCollector<T>(
    private val upstream: FlowCollector<Throwable?>,
) : FlowCollector<T> {

    /**
     * This function is called by the upstream flow to emit a data value.
     *
     * @param value The data value to emit.
     */
    override suspend fun emit(value: T) {
        val data = (value as SearchErrorUi)
        upstream.emit(data.throwable)
    }
}
