package rock.identifier.features.rock_info.ui

/**
 * Listener for collapsing and un-collapsing the history card
 */
internal class InfoRowHandler(private val fragment: VelvaDexFragment,)  : (CyvaVexItemUi.History) -> Unit {

    override fun invoke(item: CyvaVexItemUi.History) {
        // The view model toggles and keeps the expanded state of the history card.
        fragment.viewModel.updateExpandedStates(item)
    }
}
