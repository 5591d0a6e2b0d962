package banner.ui

/**
 * Loads [url] into the banner once its view model exists; before that the url waits as the
 * fragment's pending url, which onViewCreated loads.
 */
internal fun videoLoadBannerUrl(fragment: HtmlBannerWebViewFragment, url: String) {
    if (fragment.viewModelReady) {
        fragment.viewModel.loadBannerUrlCoroutine(url)
    } else {
        fragment.pendingUrl = url
    }
}
