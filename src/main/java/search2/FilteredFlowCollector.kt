/*
 * Passes only the throwable of each emitted SearchErrorUi on to the delegate; any other value
 * fails the cast and throws.
 */
package search2

import kotlinx.coroutines.flow.FlowCollector
import search.ui2.SearchErrorUi

class FilteredFlowCollector(
    private val delegate: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        return delegate.emit((value as SearchErrorUi).throwable)
    }

}
