/*
 * Turns a set of selected chip indices into two outputs: the chip list for the current group and a
 * paged stream of search results. `selectedFilters` is the shared state. Each change rebuilds the
 * chips through `map` and `stateIn`. Through `onEach` and `transformLatest`, the same change also
 * sends a refresh event and starts a new `Pager` whose paging source gets the group and the tags
 * picked by index. Chip ids are enum ordinals, which the paging path turns back into the tag types
 * sent to the repository.
 */
package search.popular.group

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.dialog2.UiText
import app.navigation.BaseNavigationViewModel
import app.tags.BirthTag as BirthMonth
import app.tags.ZodiacTag as ZodiacSign
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import results.NavigationToVelvaDexFactory as NavigateToVelvaDexFactory
import jalratec.BirthTag
import jalratec.ContentGroup
import jalratec.RockSimilarItem as ZodiacTag
import repository.SearchRepository as SearchRocksRepository
import search.paging.PopularGroupPagingSource
import search.paging.SearchPagingConfig
import search.SearchRocksTags
import search.ui2.SearchCategory
import search.ui2.SearchErrorUi
import search.ui2.SearchVelvaDexUi as SearchState
import search2.toSearchState

class RocksPopularGroupViewModel(
    val args: PopularGroupArgs,
    val navigateToVelvaDexFactory: NavigateToVelvaDexFactory,
    searchRocksRepository: SearchRocksRepository
) : BaseNavigationViewModel() {

    /**
     * Held privately and handed to every paging source the factory below builds.
     */
    private val searchRocksRepository = searchRocksRepository


    /**
     * Holds ordinals of the selected chips for the current group. An empty set means the All chip
     * is selected and no tags are sent. An equal set assigned again does not emit, since
     * `StateFlow` drops equal values.
     */
    val selectedFilters = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * Rebuilt in full on each selection change and started eagerly, so the list is ready before
     * the UI collects. It is empty only until the first mapping runs. For example, selection {0,
     * 2} in ZODIAC gives an unselected All chip, then one chip per sign with the first and third
     * marked.
     */
    val searchResults: StateFlow<List<TagFilterItem>> = selectedFilters.map { selectedIndices ->

        when (args.group) {
            SearchCategory.ZODIAC -> {
                // All comes first and is selected only when nothing else is. Each sign chip's id
                // is its ordinal, which the paging path uses to find the sign again.
                listOf<TagFilterItem>(TagFilterItem.AllTagItem(selectedIndices.isEmpty())) + ZodiacSign.entries.map { sign ->
                    TagFilterItem.RockTagItem(
                        id = sign.ordinal,
                        isSelected = selectedIndices.contains(sign.ordinal),
                        text = UiText.TextRes(sign.nameRes),
                        iconRes = sign.iconRes
                    )
                }
            }

            // Same shape as the zodiac list, but month chips carry `iconRes` 0 instead of a
            // per-entry icon.
            SearchCategory.BIRTH_MONTH -> {
                listOf<TagFilterItem>(TagFilterItem.AllTagItem(selectedIndices.isEmpty()))+  BirthMonth.entries.map { month ->
                    TagFilterItem.RockTagItem(
                        id = month.ordinal,
                        isSelected = selectedIndices.contains(month.ordinal),
                        text = UiText.TextRes(month.nameRes),
                        iconRes = 0
                    )
                }
            }

            else -> emptyList()
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())


    /**
     * Has no replay or buffer, so `emit` waits for current subscribers, and with none the event is
     * simply dropped.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>()
    val refreshEvents = refreshTrigger.asSharedFlow()
    /**
     * `transformLatest` cancels the previous pager's collection when a new selection arrives, so
     * only the latest filters feed the list. `cachedIn` shares the paged data across collectors in
     * `viewModelScope`. Since `selectedFilters` emits its current value first, a pager with no
     * tags is built on first collection.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    val searchPagingDataResults: Flow<PagingData<SearchState>> =
        selectedFilters
            .onEach { refreshTrigger.emit(Unit) }
            .transformLatest {selectedIndices ->

            val pager = Pager(
                config = SearchPagingConfig.config,
                pagingSourceFactory = {
                    val currentGroup = args.group
                    val group = when (currentGroup) {
                        // Categories other than these four fall through to GEMS.
                        SearchCategory.ZODIAC -> ContentGroup.ZODIAC
                        SearchCategory.HEALING -> ContentGroup.HEALING
                        SearchCategory.BIRTH_MONTH -> ContentGroup.BIRTH_MONTH
                        SearchCategory.MAGICAL -> ContentGroup.MAGICAL
                        else -> ContentGroup.GEMS
                    }

                    val zodiacSigns = if (currentGroup == SearchCategory.ZODIAC) {
                        // Each index must be a valid ordinal, or the lookup throws when the source
                        // is built. Tag order follows the set's iteration order.
                        selectedIndices.map { ZodiacSign.entries[it] }
                    } else {
                        emptyList()
                    }
                    // Signs are matched by position, starting with Aries
                    val zodiacTags = zodiacSigns.map { sign ->
                        when (sign.ordinal) {
                            // For example, selection {1} gives the sign at ordinal 1, which maps
                            // to TAURUS.
                            0 -> ZodiacTag.ARIES
                            1 -> ZodiacTag.TAURUS
                            2 -> ZodiacTag.GEMINI
                            3 -> ZodiacTag.CANCER
                            4 -> ZodiacTag.LEO
                            5 -> ZodiacTag.VIRGO
                            6 -> ZodiacTag.LIBRA
                            7 -> ZodiacTag.SCORPIO
                            8 -> ZodiacTag.SAGITTARIUS
                            9 -> ZodiacTag.CAPRICORN
                            10 -> ZodiacTag.AQUARIUS
                            11 -> ZodiacTag.PISCES
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    val birthMonths = if (currentGroup == SearchCategory.BIRTH_MONTH) {
                        // Same lookup rule as the zodiac indices, applied only in the BIRTH_MONTH
                        // group.
                        selectedIndices.map { BirthMonth.entries[it] }
                    } else {
                        emptyList()
                    }
                    // Months are matched by position, starting with January
                    val birthTags = birthMonths.map { month ->
                        when (month.ordinal) {
                            // For example, ordinal 11 maps to DEC.
                            0 -> BirthTag.JAN
                            1 -> BirthTag.FEB
                            2 -> BirthTag.MAR
                            3 -> BirthTag.APR
                            4 -> BirthTag.MAY
                            5 -> BirthTag.JUN
                            6 -> BirthTag.JUL
                            7 -> BirthTag.AUG
                            8 -> BirthTag.SEP
                            9 -> BirthTag.OCT
                            10 -> BirthTag.NOV
                            11 -> BirthTag.DEC
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    PopularGroupPagingSource(
                        group = group,
                        tags = SearchRocksTags(zodiacTags, birthTags),
                        searchRepository = searchRocksRepository
                    )
                }
            )
            // Items are converted page by page with `toSearchState`, passing an empty string.
            val state = pager.flow.map { pagingData -> pagingData.map { it.toSearchState("") } }
            // Keeps this transform collecting the pager until the next selection cancels it.
            emitAll(state)
        }.cachedIn(viewModelScope)


    /**
     * Exposed read-only through `filterStateFlow`. It starts with both arguments null.
     */
    val filterState = MutableStateFlow(SearchErrorUi(null, null))
    val filterStateFlow = filterState.asStateFlow()

    /** The number of chips each tag group has, "All" aside. */
    object SignLists {
        // The count leaves out the All chip, so the matching chip list holds `tagCount()` plus one
        // items.
        object Zodiac { fun tagCount(): Int = ZodiacSign.entries.size }
        // Fully qualified because inside this nested object the name `BirthMonth` refers to the
        // object itself, not the import alias.
        object BirthMonth { fun tagCount(): Int = app.tags.BirthTag.entries.size }
    }
}
