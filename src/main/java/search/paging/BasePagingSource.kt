/*
 * Shared base for page-numbered sources, where page keys start at 1.
 */
package search.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState

abstract class BasePagingSource<V : Any> : PagingSource<Int, V>() {
    protected val initialPage = 1

    /**
     * A null refresh key makes subclasses reload from page 1.
     */
    final override fun getRefreshKey(state: PagingState<Int, V>): Int? = null

    protected fun buildPage(currentPage: Int, pageSize: Int, items: List<V>): LoadResult.Page<Int, V> {
        return LoadResult.Page(
            data = items,
            prevKey = if (currentPage > initialPage) currentPage - 1 else null,
            nextKey = if (items.size == pageSize) currentPage + 1 else null
        )
    }
}
