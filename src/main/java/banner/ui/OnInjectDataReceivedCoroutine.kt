/*
 * Handles product data sent from the page. It deserializes the data and adds trial pricing to the
 * subscriptions and then the in-apps. On an IO coroutine it serializes the result and sends three
 * commands back.
 */
package banner.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import webview.action.ProductState

internal suspend fun HtmlBannerWebViewViewModel.onInjectDataReceived(dataJson: String) {
    val data = injectDataMapper.deserialize(dataJson)
    logger.debug("HtmlBannerVM", "onInjectDataReceived: dataJson: $dataJson")
    logger.debug("HtmlBannerVM", "onInjectDataReceived: data: $data")

    // Each injectData call waits for its own service request, so in-apps are requested only after
    // subscriptions return.
    val subscriptions = injectData(data.subscriptions)
    val inapps = injectData(data.inapps)
    val injectDate = ProductState(
        subscriptions = subscriptions,
        inapps = inapps,
    )

    // Push the enriched data to the page, then refresh and close
    viewModelScope.launch(Dispatchers.IO) {
        // Runs in a launched coroutine, so onInjectDataReceived returns without waiting for these
        // commands to be sent.
        val injectDataJson = injectDataMapper.serialize(injectDate)
        logger.debug("HtmlBannerVM", "onInjectDataUpdated: data: $injectDate")
        logger.debug("HtmlBannerVM", "onInjectDataUpdated: dataJson: $injectDataJson")

        sendCommand(commandsFactory.buildAssignmentScript(injectDataJson))
        sendCommand(commandsFactory.createStartPlaybackScript())
        sendCommand(commandsFactory.createEmptyCommand())
    }
}
