package velvadex.result

/**
 * Opens the gallery over list, starting at the given index.
 */
private class ImageListChangedHandler(private val fragment: VelvaDexInResultFragment) : (Int, List<Any?>) -> Unit by { index, list ->

    val viewModel = fragment.viewModel3
    viewModel.sendCommand(viewModel.navigationToGalleryFactory.create(index, list))
}
