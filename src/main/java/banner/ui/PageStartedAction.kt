/*
 * Starts loading the banner for each non-null page URL; a null URL is ignored.
 */
package banner.ui

internal class PageStartedAction(
    private val fragment: HtmlBannerWebViewFragment
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        if (url != null) {
            fragment.viewModel.loadBannerUrlCoroutine(url)
        }
    }
}
