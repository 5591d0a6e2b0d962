/*
 * Loads pages of popular rocks for one content group and tag set. A successful result goes through
 * buildPage, and any failure becomes LoadResult.Error, which the paging library then reports.
 */
package search.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult

import repository.SearchRepository
import jalratec.ContentGroup
import jalratec.ShortRockObjectInfo
import search.SearchRocksTags

internal class PopularGroupPagingSource(
    private val group: ContentGroup,
    private val tags: SearchRocksTags,
    private val searchRepository: SearchRepository
) : BasePagingSource<ShortRockObjectInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShortRockObjectInfo> {
        // A null key means a first load or a refresh, so paging begins at page 1.
        val currentPage = params.key ?: initialPage
        // Pages are numbered, so each load asks for one configured page size.
        val pageSize = SearchPagingConfig.config.pageSize

        return searchRepository.searchPopularGroup(group, tags, pageSize, currentPage).fold(
            onSuccess = { page -> buildPage(currentPage, pageSize, page.rocks) },
            onFailure = { LoadResult.Error(it) }
        )
    }

}
