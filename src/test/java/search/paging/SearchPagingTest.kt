/*
 * Exercises SearchRocksPagingSource against an in-memory SearchRepository that records each page
 * size and page number it is asked for. The fake reports 25 rocks in total. The tests check the
 * keys of each returned page, the total written to the shared flow, and that a one-character query
 * never reaches the repository.
 */
package search.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import jalratec.ContentGroup
import jalratec.ShortRockObjectInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import repository.SearchRepository
import search.SearchRocksResult
import search.SearchRocksTags

/**
 * The search API is page-numbered: every load, the larger first one included, asks for one
 * page size by page number; a short page is the last; a query under two characters asks nothing.
 */
class SearchPagingTest {

    /**
     * Holds one (pageSize, page) pair per call. JUnit creates a new instance for each test, so
     * every test starts with an empty list.
     */
    private val asked = mutableListOf<Pair<Int, Int>>()

    private fun rock(i: Int) = ShortRockObjectInfo(
        id = i.toLong(), serverObjectId = "r$i", name = "Rock $i", cname = null, category = null,
        commonNames = emptyList(), image = null, loadTs = 0L, ref = null, groups = emptyList(),
        zodiacTags = emptyList(), birthTags = emptyList(),
    )

    private val repository = object : SearchRepository {
        override suspend fun searchRocks(query: String, pageSize: Int, page: Int): Result<SearchRocksResult> {
            asked += pageSize to page
            // 25 rocks in all: page 1 is full, page 2 holds the last 5.
            val count = if (page == 1) pageSize else 5
            return Result.success(SearchRocksResult(List(count) { rock(it) }, 25))
        }

        // Fails if called, which proves that query search never goes through the popular-group
        // path.
        override suspend fun searchPopularGroup(group: ContentGroup, tags: SearchRocksTags, pageSize: Int, page: Int) =
            error("not asked")
    }

    @Test
    fun loadsAskPageNumbersWithOnePageSize() = runBlocking<Unit> {
        val total = MutableStateFlow(-1)
        val source = SearchRocksPagingSource("qu", repository, total)

        // The refresh asks for 60 items, yet the repository sees page size 20 and page 1, so the
        // first load is not sized by its load size. The page after 1 is keyed 2, and there is no
        // previous key.
        val first = source.load(LoadParams.Refresh(null, 60, false)) as LoadResult.Page
        assertEquals(listOf(20 to 1), asked)
        assertEquals(null, first.prevKey)
        assertEquals(2, first.nextKey)
        // The total of 25 from the response replaces the -1 the flow started with.
        assertEquals(25, total.value)

        // Page 2 returns 5 rows, fewer than 20, so nextKey is null; prevKey is 1.
        val second = source.load(LoadParams.Append(2, 20, false)) as LoadResult.Page
        assertEquals(20 to 2, asked.last())
        assertEquals(1, second.prevKey)
        assertEquals(null, second.nextKey)
    }

    @Test
    fun shortQueryAsksNothing() = runBlocking<Unit> {
        // One character is under the two-character minimum, so an empty last page comes back
        // without any call.
        val page = SearchRocksPagingSource("q", repository, MutableStateFlow(-1))
            .load(LoadParams.Refresh(null, 60, false)) as LoadResult.Page
        assertTrue(page.data.isEmpty() && page.nextKey == null)
        assertTrue(asked.isEmpty())
    }
}
