/*
 * Sends the view model a gallery navigation command built from the tapped index and the image
 * list.
 */
package velvadex.result

import app.dialog2.ImageContent

internal class ImageListChangedHandler(private val fragment: VelvaDexInResultFragment) : (Int, List<ImageContent>) -> Unit by { index, list ->

    val viewModel = fragment.viewModel
    viewModel.sendCommand(viewModel.navigationToGalleryFactory.create(index, list))
}
