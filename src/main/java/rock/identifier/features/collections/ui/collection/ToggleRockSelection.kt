/*
 * Selection toggle for one item: it copies the current id set, adds or removes the item's id, and
 * stores a new container so rockCollectionState recomputes.
 */
package rock.identifier.features.collections.ui.collection

class ToggleRockSelection(
    private val viewModel: RockCollectionViewModel,
) : (RockCollectionItemState.Item) -> Unit {
    override fun invoke(item: RockCollectionItemState.Item) {
        val selectedIds = HashSet(viewModel.selectedIds.value.ids).apply {
            when {
                // The choice follows the item's isSelected flag, not the set, so a selected item's
                // id is removed and an unselected item's id is added.
                item.isSelected -> remove(item.localId)
                else -> add(item.localId)
            }
        }

        viewModel.selectedIds.value = RockCollectionViewModel.SelectedRocksContainer(selectedIds)
    }
}
