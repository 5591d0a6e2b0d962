package velvadex.result

import app.velvadex.SimilarVelvaDexUi
import results.RockKind

/**
 * Opens rock info for the tapped rock, with the current rockId as its source.
 */
private class SimilarRockClickHandler(
    private val fragment: VelvaDexInResultFragment
) : (SimilarVelvaDexUi) -> Unit by {

    val viewModel = fragment.viewModel3
    viewModel.sendCommand(
        viewModel.navigationToVelvaDexFactory.create(
            objectId = it.objectId,
            rockKind = RockKind.SIMILAR_ROCK,
            sourceVelvaDexId = viewModel.rockId,
        )
    )
}
