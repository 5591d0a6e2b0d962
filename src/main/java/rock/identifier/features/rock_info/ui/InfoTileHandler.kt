package rock.identifier.features.rock_info.ui

/**
 * Listener for usages expanding or collapsing
 */
internal class InfoTileHandler(private val fragment: VelvaDexFragment): (VelvaDexItem.Usages) -> Unit {

    override fun invoke(item: VelvaDexItem.Usages) {
        // Expanding or collapsing usages is decided and stored by the view model.
        fragment.getViewModel().updateExpandedStates(item)
    }
}
