package velvadex.result

/**
 * Opens the gallery over urls, starting at the given index.
 */
private class ImagesChangedHandler(private val fragment: VelvaDexInResultFragment) : (Int, List<Any?>) -> Unit by { index, urls ->

    val viewModel = fragment.viewModel3
    viewModel.sendCommand(viewModel.navigationToGalleryFactory.create(index, urls))
}
