/*
 * Builds a gallery navigation command from the index and image list, then sends it through the
 * view model.
 */
package velvadex.result

import app.dialog2.ImageContent

internal class ImagesChangedHandler(private val fragment: VelvaDexInResultFragment) : (Int, List<ImageContent>) -> Unit by { index, urls ->

    val viewModel = fragment.viewModel
    viewModel.sendCommand(viewModel.navigationToGalleryFactory.create(index, urls))
}
