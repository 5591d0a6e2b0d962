/*
 * Sends the view model a video navigation command built from the tapped entry's video id, with the
 * view model reached through the fragment.
 */
package velvadex.result

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

internal class VideoClickHandler(private val fragment: VelvaDexInResultFragment) : (CyvaVexItemUi.Video) -> Unit by {

    val viewModel = fragment.viewModel
    // An entry without a video id opens nothing.
    it.videoId?.let { videoId ->
        viewModel.sendCommand(
            viewModel.navigationToVideoFactory.create(
                videoId = videoId
            )
        )
    }
}
