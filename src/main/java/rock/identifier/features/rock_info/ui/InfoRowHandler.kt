package rock.identifier.features.rock_info.ui

/**
 * Listener for collapsing and un-collapsing the history card
 */
internal class InfoRowHandler(private val fragment: VelvaDexFragment,)  : (VelvaDexItem.History) -> Unit {

    override fun invoke(item: VelvaDexItem.History) {
        // The view model toggles and keeps the expanded state of the history card.
        fragment.getViewModel().updateExpandedStates(item)
    }
}
