/*
 * Models search results as either an empty query or paged results with header text and total
 * count.
 */
package search.ui2

import app.dialog2.UiText

sealed class SearchResultsState {
    data object EmptyQuery : SearchResultsState()
    data class SearchPagingData(
        val searchHeaderText: UiText,
        val totalCount: Int
    ) : SearchResultsState()
}
