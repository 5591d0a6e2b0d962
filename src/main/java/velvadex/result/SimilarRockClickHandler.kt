package velvadex.result

import app.velvadex.SimilarVelvaDexUi
import results.RockKind

/**
 * Opens rock info for the tapped rock, with the collection to add to passed on.
 */
internal class SimilarRockClickHandler(
    private val fragment: VelvaDexInResultFragment
) : (SimilarVelvaDexUi) -> Unit by {

    val viewModel = fragment.viewModel
    viewModel.sendCommand(
        viewModel.navigationToVelvaDexFactory.create(
            it.objectId,
            RockKind.SIMILAR_ROCK,
            viewModel.collectionLocalIdToAdd,
        )
    )
}
