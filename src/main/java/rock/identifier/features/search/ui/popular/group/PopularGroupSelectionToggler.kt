package rock.identifier.features.search.ui.popular.group

import kotlinx.coroutines.flow.update
import search.popular.group.RocksPopularGroupViewModel
import search.popular.group.TagFilterItem
import search.ui2.SearchCategory

/**
 * Lambda that toggles selection of a [TagFilterItem] within the popular-group filter list.
 *
 * - Choosing the "all" item while it is not selected clears all tag selections.
 * - Choosing an individual tag toggles it in/out of the selection set; if the
 *   selection becomes complete (all zodiac or birth-month tags picked) it is
 *   cleared back to empty.
 */
class PopularGroupSelectionToggler(
    private val viewModel: RocksPopularGroupViewModel,
) : (TagFilterItem) -> Unit {

    /** Applies a selection toggle for [item], collapsing full selections back to empty. */
    override fun invoke(item: TagFilterItem) {
        // `update` may rerun its lambda under contention, so the lambda below builds a new set
        // instead of mutating the current one.
        val selectedFilters = viewModel.selectedFilters

        when (item) {
            is TagFilterItem.AllTagItem -> {
                // Tapping an already selected "all" item does nothing. It can only be turned on.
                if (!item.isSelected) selectedFilters.update { emptySet() }
            }
            is TagFilterItem.RockTagItem -> {
                selectedFilters.update { current ->
                    val next = HashSet(current)
                    // isSelected is the state before the tap.
                    if (item.isSelected) next.remove(item.id) else next.add(item.id)

                    // Collapse back to empty when all filters of an applicable group are chosen.
                    val isAllSelected = next.size == when (viewModel.args.group) {
                        SearchCategory.ZODIAC -> RocksPopularGroupViewModel.SignLists.Zodiac.tagCount()
                        SearchCategory.BIRTH_MONTH -> RocksPopularGroupViewModel.SignLists.BirthMonth.tagCount()
                        else -> 0
                    }
                    // Picking the last of N tags empties the set, which is the same as "all".
                    // Other groups compare against 0, which never changes anything.
                    if (isAllSelected) next.clear()
                    next
                }
            }
        }
    }
}
