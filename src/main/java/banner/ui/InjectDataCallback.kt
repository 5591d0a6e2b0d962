/*
 * Forwards each JSON string from the page to the fragment's view model, logging it first.
 */
package banner.ui

internal class InjectDataCallback(
    private val fragment: HtmlBannerWebViewFragment
) : (String) -> Unit {
    override fun invoke(data: String) {
        fragment.logger.debug("InjectData", "InjectDataInterface: data=$data")
        fragment.viewModel.injectDataCoroutine(data)
    }

}
