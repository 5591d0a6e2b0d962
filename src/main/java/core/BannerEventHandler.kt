package core

import banner.ui.HtmlBannerWebViewFragment
import prepare.PrepareHandler

/** Picks the banner for an event and hands it to the event's [PrepareHandler]. */
interface BannerEventHandler {
    fun handleEvent(
        event: String,
        eventCallbacksHandler: PrepareHandler,
        bannerFragment: HtmlBannerWebViewFragment,
        loadBannerUrlToWebView: (String) -> Unit
    )
}
