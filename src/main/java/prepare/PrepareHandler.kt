package prepare

import banner.ui.HtmlBannerWebViewFragment

/** What the screen does with the banner picked for its event. */
interface PrepareHandler {
    /** No banner: the config is missing or the pick failed. */
    fun onError(e: Exception)

    /** The pick is the app's own (native) screen. */
    fun onNativeUrl()

    /** The pick is a review prompt. */
    fun onReviewUrl()

    /** The pick is a banner page: [bannerFragment] shows [url]. */
    fun onUrl(event: String, url: String, bannerFragment: HtmlBannerWebViewFragment)
}
