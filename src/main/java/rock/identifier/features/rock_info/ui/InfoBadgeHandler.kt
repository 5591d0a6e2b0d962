package rock.identifier.features.rock_info.ui

/**
 * Listener for interesting facts expanding or collapsing
 */
internal class InfoBadgeHandler(private val fragment: VelvaDexFragment): (VelvaDexItem.InterestingFacts) -> Unit {

    override fun invoke(item: VelvaDexItem.InterestingFacts) {
        // The view model owns the expanded state of the interesting facts.
        fragment.getViewModel().updateExpandedStates(item)
    }
}
