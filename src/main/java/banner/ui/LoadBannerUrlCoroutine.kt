/*
 * Sends the page a command to load the given URL, then marks the banner state Loaded.
 */
package banner.ui

import model.BannerState

internal suspend fun HtmlBannerWebViewViewModel.loadBannerUrl(url: String) {
    logger.debug("HtmlBannerVM", "sendCommand loadBannerUrl url: $url")
    val command = commandsFactory.loadUrl(url)
    sendCommand(command)
    state.value = BannerState.Loaded
}
