package rock.identifier.features.rock_info.ui

/**
 * Listener for interesting facts expanding or collapsing
 */
internal class InfoBadgeHandler(private val fragment: VelvaDexFragment): (CyvaVexItemUi.InterestingFacts) -> Unit {

    override fun invoke(item: CyvaVexItemUi.InterestingFacts) {
        // The view model owns the expanded state of the interesting facts.
        fragment.viewModel.updateExpandedStates(item)
    }
}
