package velvadex.result

/**
 * Passes the tapped link string to viewModel3 to open.
 */
private class WikiLinkHandler(private val fragment: VelvaDexInResultFragment): (String) -> Unit by {

    fragment.viewModel3.openExternalUrl(it)
}
