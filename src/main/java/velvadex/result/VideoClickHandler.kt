package velvadex.result

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Navigates to the tapped video; viewModel3 is read on each tap.
 */
private class VideoClickHandler(private val fragment: VelvaDexInResultFragment) : (VelvaDexItem.Video) -> Unit by {

    val viewModel = fragment.viewModel3
    viewModel.sendCommand(
        viewModel.navigationToVideoFactory.create(
            videoId = it.videoId
        )
    )
}
