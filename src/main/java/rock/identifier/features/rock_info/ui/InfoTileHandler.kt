package rock.identifier.features.rock_info.ui

/**
 * Listener for usages expanding or collapsing
 */
internal class InfoTileHandler(private val fragment: VelvaDexFragment): (CyvaVexItemUi.Usages) -> Unit {

    override fun invoke(item: CyvaVexItemUi.Usages) {
        // Expanding or collapsing usages is decided and stored by the view model.
        fragment.viewModel.updateExpandedStates(item)
    }
}
