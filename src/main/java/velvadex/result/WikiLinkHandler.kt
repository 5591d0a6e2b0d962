/*
 * Passes a tapped link's URL string to the view model's openExternalUrl.
 */
package velvadex.result

internal class WikiLinkHandler(private val fragment: VelvaDexInResultFragment): (String) -> Unit by {

    fragment.viewModel.openExternalUrl(it)
}
