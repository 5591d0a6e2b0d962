package rock.identifier.features.rock_info.ui

/**
 * Listener for collapsing and expanding the occurrences card
 */
internal class InfoCardHandler(private val fragment: VelvaDexFragment,) : (CyvaVexItemUi.Occurrence) -> Unit {

    override fun invoke(item: CyvaVexItemUi.Occurrence) {
        // The view model holds the occurrences card's expanded state across rebinds.
        fragment.viewModel.updateExpandedStates(item)
    }
}
