package banner.ui

import ai.a1_2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import webview.action.ProductState

internal suspend fun HtmlBannerWebViewViewModel.onInjectDataReceived(dataJson: String) {
    // Decoding runs before logging, so JSON that fails to decode is never logged.
    val data = injectDataMapper.decode(dataJson)
    logger.debug("HtmlBannerVM", "onInjectDataReceived: dataJson: $dataJson")
    logger.debug("HtmlBannerVM", "onInjectDataReceived: data: $data")

    // Lookups run one after another; inapps waits for subscriptions.
    val subscriptions = injectData(data.subscriptions)
    val inapps = injectData(data.inapps)
    val injectDate = ProductState(
        subscriptions = subscriptions,
        inapps = inapps,
    )

    // Push the enriched data to the page, then refresh and close
    viewModelScope.launch(a1_2.b) {
        val injectDataJson = injectDataMapper.encode(injectDate)
        logger.debug("HtmlBannerVM", "onInjectDataUpdated: data: $injectDate")
        logger.debug("HtmlBannerVM", "onInjectDataUpdated: dataJson: $injectDataJson")

        // Sent in this order inside one job; this function returns without waiting for them.
        sendCommand(commandsFactory.createDataCommand(injectDataJson))
        sendCommand(commandsFactory.createRefreshCommand())
        sendCommand(commandsFactory.createCloseCommand())
    }
}
