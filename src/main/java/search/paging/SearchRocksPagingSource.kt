package search.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import di.o1
import di.x0_2
import repository.SearchRepository
import jalratec.ShortRockObjectInfo

internal class SearchRocksPagingSource(
    private val query: String,
    private val searchRepository: SearchRepository,
    totalCountFlow: o1<Int>,
) : BasePagingSource<ShortRockObjectInfo>() {

    private val minQueryLength = 2

    private val totalCountFlow: x0_2<Int> = totalCountFlow

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShortRockObjectInfo> {
        // Blank or one-character queries yield an empty final page without calling the repository.
        if (query.isBlank() || query.length < minQueryLength) {
            return LoadResult.Page(emptyList(), null, null)
        }

        val page = params.key ?: initialPage
        val pageSize = params.loadSize

        return searchRepository.searchRocks(query, pageSize, page)
            .fold(
                onSuccess = { result ->
                    totalCountFlow.a(result.totalCount)
                    buildPage(page, pageSize, result.rocks)
                },
                onFailure = { LoadResult.Error(it) }
            )
    }

}
