package search.paging

import androidx.paging.PagingConfig

/**
 * The search API is page-numbered, so every load, the first included, asks for one page size.
 */
object SearchPagingConfig {
    val config = PagingConfig(pageSize = 20, initialLoadSize = 20, enablePlaceholders = false)
}
