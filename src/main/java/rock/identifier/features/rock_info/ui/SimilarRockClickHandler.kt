package rock.identifier.features.rock_info.ui

import results.RockKind
import app.velvadex.SimilarVelvaDexUi

internal class SimilarRockClickHandler(
    private val fragment: VelvaDexFragment,
) : (SimilarVelvaDexUi) -> Unit {

    /**
     * Opens the clicked similar rock, passing the collection to add to along with its objectId.
     */
    override fun invoke(item: SimilarVelvaDexUi) {
        with(fragment.viewModel) {
            sendCommand(
                navigationToVelvaDexFactory.create(
                    item.objectId,
                    RockKind.SIMILAR_ROCK,
                    collectionLocalIdToAdd,
                )
            )
        }
    }
}
