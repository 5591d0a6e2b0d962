/*
 * Drives the rock search screen: the query text, taken from the SavedStateHandle, feeds a paged
 * search and, together with resultCount, the header state. Queries of two or more characters that
 * are not blank fire searchTrigger and show paged results; shorter ones give EmptyQuery and reset
 * the count. Back clears an active query before it leaves the screen.
 */
package search2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics.RockFilter
import app.dialog2.UiText
import app.navigation.BaseNavigationViewModel
import `in`.savedStateMutableState
import kotlinx.coroutines.flow.*
import results.NavigationToVelvaDexFactory
import rock.identifier.stone.gem.crystal.mineral.R
import repository.SearchRepository
import search.paging.SearchPagingConfig
import search.paging.SearchRocksPagingSource
import search.ui2.SearchCategory
import search.ui2.SearchErrorUi
import search.ui2.SearchResultsState
import search.ui2.SearchVelvaDexUi

class SearchRocksViewModel(
    val args: SearchRocksArgs,
    savedState: SavedStateHandle,
    val navigateToVelvaDexFactory: NavigationToVelvaDexFactory,
    val searchCoinsRepository: SearchRepository,
    val trackerSearchAnalyticEvents: RockFilter
) : BaseNavigationViewModel() {

    val searchQueryState = MutableStateFlow(SearchCategory.entries.toList()).asStateFlow()
    val searchInput: MutableStateFlow<String?> = savedState.savedStateMutableState("SearchInput", "")
    val searchInputFlow = searchInput.asStateFlow()

    /** The query field got the focus: the search is tracked as started. */
    fun onSearchFocusGained() {
        trackerSearchAnalyticEvents.trackSearchString()
    }
    val searchTrigger = MutableSharedFlow<Unit>()
    val searchTriggerFlow = searchTrigger.asSharedFlow()

    /**
     * distinctUntilChanged keeps repeated text from restarting the search, flatMapLatest cancels
     * the previous query's Pager when the text changes, and cachedIn shares loaded pages within
     * viewModelScope.
     */
    val pagingData = searchInput.map { it.orEmpty() }
        .distinctUntilChanged()
        .onEach {
            if (it.isNotBlank() && it.length >= 2) {
                searchTrigger.emit(Unit)
            }
        }
        .flatMapLatest {
            flow<PagingData<SearchVelvaDexUi>> {
                Pager(
                    config = SearchPagingConfig.config,
                    pagingSourceFactory = {
                        SearchRocksPagingSource(it, searchCoinsRepository, resultCount)
                    },
                ).flow.collect(PagingDataCollector(this, it))
            }
        }
        .cachedIn(viewModelScope)

    /**
     * -1 means no count is known; the header stays empty until a value of 0 or more is set.
     */
    val resultCount = MutableStateFlow(-1)
    val searchResultHolder = MutableStateFlow(
        SearchErrorUi(
            throwable = null,
            previousThrowable = null
        )
    )
    val searchResultFlow = searchResultHolder.asStateFlow()

    val searchState = combine(
        searchInput,
        resultCount
    ) { query: String?, resultsCount: Int ->
        val query = query.orEmpty()
        // Example: "q" gives EmptyQuery; "qu" with a count of 5 gives the plural header for 5, and
        // with -1 it gives an empty header.
        if (query.isNotBlank() && query.length >= 2) {
            SearchResultsState.SearchPagingData(
                searchHeaderText = if (resultsCount >= 0) {
                    UiText.TextPluralResWithValue(R.plurals.search_rocks_found_result, resultsCount)
                } else {
                    UiText.Empty
                },
                totalCount = resultsCount
            )
        } else {
            SearchResultsState.EmptyQuery
        }
    }.onEach {
        // Only an error that has a previous throwable but no current one is reset; a live
        // throwable stays.
        if (searchResultHolder.value.throwable == null) { // drop a leftover previous error
            if (searchResultHolder.value.previousThrowable != null) {
                searchResultHolder.value = SearchErrorUi(
                    throwable = null,
                    previousThrowable = null
                )
            }
        }

        // Going back to a short query resets the count, so the next search starts with an empty
        // header.
        if (it == SearchResultsState.EmptyQuery) {
            resultCount.value = -1
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = SearchResultsState.EmptyQuery
    )

    override fun onBack() {
        // With an active query, back only clears the text, which brings the state back to
        // EmptyQuery.
        if (searchState.value is SearchResultsState.SearchPagingData) {
            searchInput.value = ""
        } else {
            trackerSearchAnalyticEvents.trackCloseSearch()
            goBack()
        }
    }

}
