/*
 * Click handler for a collection item: through the fragment it detaches the options menu from the
 * activity, then sends the view model a navigation command built by navigateToVelvaDexFactory from
 * the item's local and server ids.
 */
package rock.identifier.features.collections.ui.collection

class RemoveRockHandler(private val fragment: RockCollectionFragment) : (RockCollectionItemState.Item) -> Unit {
    override fun invoke(item: RockCollectionItemState.Item) {
        with(fragment) {
            requireActivity().removeMenuProvider(optionsMenuProvider)
            with(viewModel) {
                sendCommand(
                    command = navigateToVelvaDexFactory.create(
                        rockInCollectionLocalId = item.localId,
                        serverObjectId = item.serverObjectId
                    )
                )
            }
        }
    }
}
