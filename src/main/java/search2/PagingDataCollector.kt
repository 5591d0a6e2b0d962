/*
 * Turns each page of ShortRockObjectInfo into SearchVelvaDexUi items before handing it to the
 * delegate, tagging every item with the query this collector was built for.
 */
package search2

import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.FlowCollector
import jalratec.ShortRockObjectInfo
import search.ui2.SearchVelvaDexUi

class PagingDataCollector(
    private val delegate: FlowCollector<PagingData<SearchVelvaDexUi>>,
    private val query: String
) : FlowCollector<PagingData<ShortRockObjectInfo>> {

    override suspend fun emit(value: PagingData<ShortRockObjectInfo>) {
        val paging = value.map { velvaDex ->
            velvaDex.toSearchState(query)
        }
        delegate.emit(paging)
    }

}
