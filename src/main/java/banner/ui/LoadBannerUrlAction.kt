/*
 * Handles a banner URL by launching videoLoadBannerUrl, with the fragment and that URL, on the
 * fragment's scope and the Main dispatcher.
 */
package banner.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoadBannerUrlAction(
    private val fragment: HtmlBannerWebViewFragment
) : (String) -> Unit {
    override fun invoke(bannerUrl: String) {
        fragment.fragmentScope.launch(Dispatchers.Main) {
            videoLoadBannerUrl(
                fragment,
                bannerUrl
            )
        }

    }
}
