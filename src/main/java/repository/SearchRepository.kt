package repository

import api.manager.RemoteApiManager
import api.model.RecognitionBackend
import data.secure.toResult
import app.mapper.toMonth
import app.mapper.toSign
import app.mapper.toWikiRef
import app.model.GroupKind
import app.model.response.SearchResponse
import jalratec.ContentGroup
import search.SearchRocksResult
import search.SearchRocksTags

/** Rock search by name and by popular group, one page at a time (pages start at 1). */
interface SearchRepository {

    suspend fun searchRocks(query: String, pageSize: Int, page: Int): Result<SearchRocksResult>

    suspend fun searchPopularGroup(group: ContentGroup, tags: SearchRocksTags, pageSize: Int, page: Int): Result<SearchRocksResult>
}

/** Asks the backend's content search; results are not cached. */
class SearchRepositoryImpl(private val remoteManager: RemoteApiManager) : SearchRepository {

    override suspend fun searchRocks(query: String, pageSize: Int, page: Int): Result<SearchRocksResult> =
        remoteManager.searchContent(query, RecognitionBackend.EN, page, pageSize).toResult().map { it.toSearchResult() }

    override suspend fun searchPopularGroup(
        group: ContentGroup,
        tags: SearchRocksTags,
        pageSize: Int,
        page: Int,
    ): Result<SearchRocksResult> {
        // The server takes the sign and month tags in one list.
        val tagNames = tags.zodiacTags.map { it.toSign().tag } + tags.birthTags.map { it.toMonth().tag }
        return remoteManager.searchContentGroup(GroupKind.valueOf(group.name), tagNames, page, pageSize, RecognitionBackend.EN)
            .toResult().map { it.toSearchResult() }
    }

    private fun SearchResponse.toSearchResult() = SearchRocksResult(
        rocks = items.orEmpty().mapNotNull { it.toWikiRef(allowEmpty = false) },
        totalCount = total ?: 0,
    )
}

