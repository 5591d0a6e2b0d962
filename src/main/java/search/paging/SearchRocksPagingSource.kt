/*
 * Pages rock search results for a query and publishes the total hit count to a shared state flow
 * as each page arrives. Queries that are too short return an empty final page without calling the
 * repository.
 */
package search.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import kotlinx.coroutines.flow.MutableStateFlow
import repository.SearchRepository
import jalratec.ShortRockObjectInfo

internal class SearchRocksPagingSource(
    private val query: String,
    private val searchRepository: SearchRepository,
    totalCountFlow: MutableStateFlow<Int>,
) : BasePagingSource<ShortRockObjectInfo>() {

    private val minQueryLength = 2

    private val totalCountFlow: MutableStateFlow<Int> = totalCountFlow

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShortRockObjectInfo> {
        // A blank query, or one under two characters such as "a", returns a page with no keys, so
        // paging stops at once.
        if (query.isBlank() || query.length < minQueryLength) {
            return LoadResult.Page(emptyList(), null, null)
        }

        val page = params.key ?: initialPage
        // Pages are numbered, so each load asks for one configured page size.
        val pageSize = SearchPagingConfig.config.pageSize

        return searchRepository.searchRocks(query, pageSize, page)
            .fold(
                onSuccess = { result ->
                    totalCountFlow.value = result.totalCount
                    buildPage(page, pageSize, result.rocks)
                },
                onFailure = { LoadResult.Error(it) }
            )
    }

}
