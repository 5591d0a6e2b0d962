/*
 * Forwards a description item's expand or collapse tap to the fragment's view model, which updates
 * the expanded states.
 */
package rock.identifier.features.rock_info.ui

/**
 * Listener for collapsing / un-collapsing the description
 */
internal class InfoItemHandler(private val fragment: VelvaDexFragment,): (CyvaVexItemUi.DescriptionV2) -> Unit {

    override fun invoke(item: CyvaVexItemUi.DescriptionV2) {
        fragment.viewModel.updateExpandedStates(item)
    }
}
