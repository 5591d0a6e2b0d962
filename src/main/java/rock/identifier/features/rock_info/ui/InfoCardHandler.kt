package rock.identifier.features.rock_info.ui

/**
 * Listener for collapsing and expanding the occurrences card
 */
internal class InfoCardHandler(private val fragment: VelvaDexFragment,) : (VelvaDexItem.Occurrences) -> Unit {

    override fun invoke(item: VelvaDexItem.Occurrences) {
        // The view model holds the occurrences card's expanded state across rebinds.
        fragment.getViewModel().updateExpandedStates(item)
    }
}
