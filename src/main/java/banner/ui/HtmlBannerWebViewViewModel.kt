package banner.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.billing.DataMapper
import app.events.ConsumableEvent
import app.events.Logger
import app.links.LinkRouter
import callbacks.CallbacksHandler
import client.ApiClient
import client.ProductCallback
import client.ProductDetails
import core.SdkCore
import inject.CommandsFactory
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import model.BannerAction
import model.BannerState
import outcome.BannerError
import webview.action.Command
import webview.action.InjectDataItem
import webview.action.InjectDataPayload
import webview.action.LoadData

internal class HtmlBannerWebViewViewModel(
    private val logger: Logger,
    private val commandsFactory: CommandsFactory,
    private val callbacksHandler: CallbacksHandler,
    private val injectDataMapper: DataMapper<InjectDataPayload, InjectDataPayload>,
) : ViewModel(), LinkRouter {

    /**
     * Lazy, so SdkCore.instance is checked on first use rather than at construction; it throws if
     * the core is unset then.
     */
    private val sdkClient: Lazy<ApiClient> = lazy(SdkInstanceFactory)

    /**
     * Replays the last four commands so a collector that subscribes late, for example after the
     * view is recreated, still receives them; each is wrapped so it is handled once.
     */
    private val commandFlow = MutableSharedFlow<ConsumableEvent<Command>>(replay = 4)
    val commands = commandFlow.asSharedFlow()

    private val state: MutableStateFlow<BannerState> =
        MutableStateFlow(BannerState.Loading)
    val stateFlow: StateFlow<BannerState> = state.asStateFlow()

    /**
     * No replay: an action emitted while nobody collects is lost.
     */
    private val actionFlow = MutableSharedFlow<BannerAction>(replay = 0)
    val actions = actionFlow.asSharedFlow()

    private suspend fun sendCommand(command: Command) {
        logger.debug("HtmlBannerVM", "sendCommand: command: ${command.name()}")
        commandFlow.emit(ConsumableEvent(command))
    }

    fun loadBannerUrlCoroutine(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO. A failure becomes an error state; success loads the HTML with its base
            // URL.
            sdkClient.value.fetchInspireBannerHtml(url)
                .onFailure {
                    onLoadError("$url, error: $it")
                }
                .onSuccess {
                    sendCommand(LoadData(it.html, it.baseUrl))
                }
        }

    }

    override fun onPageFinished(url: String) {
        logger.debug("HtmlBannerVM", "onPageFinished: url: $url")
        viewModelScope.launch {
            // The command is sent before the state switches to Loaded.
            val command = commandsFactory.createCommand()
            sendCommand(command)
            state.value = BannerState.Loaded
        }
    }

    override fun onPageStarted(url: String) {
        logger.debug("HtmlBannerVM", "onPageStarted: url: $url")
    }

    /**
     * Scheme and web links are reported as load errors rather than followed.
     */
    override fun handleSchemeLink(message: String) {
        onLoadError(message)
    }

    override fun handleWebLink(message: String) {
        onLoadError(message)
    }

    override fun onLoadError(message: String) {
        val invalidUrlError = BannerError.LoadError(message)
        logger.error("HtmlBannerVM", invalidUrlError)
        viewModelScope.launch {
            state.value = BannerState.Error(message)
        }
    }

    override fun handleWebViewCallbackAction(uri: Uri): Boolean {
        return with(callbacksHandler) {
            if (isCallbackUri(uri)) {
                val action = getCallbackAction(uri)
                logger.debug("HtmlBannerVM", "handleWebViewCallbackAction: uri: $uri action=$action")
                // Returns true at once; the action is emitted asynchronously.
                viewModelScope.launch {
                    actionFlow.emit(BannerAction(action))
                }
                true
            } else false
        }
    }

    fun injectDataCoroutine(
        dataJson: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val command =
                injectDataMapper.execute(InjectDataPayload(dataJson)).getOrThrow()
            sendCommand(command.withItems(injectData(command.items)))
        }
    }

    private suspend fun injectData(items: List<InjectDataItem>): List<InjectDataItem> = coroutineScope {
        // Items are resolved one after another, so product requests never overlap and list order
        // is kept.
        items.map { item ->
            when (item) {
                is InjectDataItem.Product -> injectData(item)
                is InjectDataItem.Content -> injectData(item)
            }
        }
    }

    private suspend fun injectData(item: InjectDataItem.Content): InjectDataItem.Content = coroutineScope {
        item
    }

    // Completes a product item with the details the SDK reports for its product id.
    private suspend fun injectData(item: InjectDataItem.Product): InjectDataItem.Product = coroutineScope {
        val client = sdkClient.value
        // Suspends until the callback resumes the continuation with the product's details.
        val details = suspendCoroutine<ProductDetails> { continuation ->
            client.api.requestProduct(item.productId, ProductCallback(continuation))
        }
        // Id, position, tag and weight come from the item; title and price come from the SDK.
        InjectDataItem.Product(
            item.productId,
            item.position,
            item.tag,
            details.title,
            details.price,
            item.weight,
        )
    }

    class ViewModelFactory(
        private val logger: Logger,
        private val commandsFactory: CommandsFactory,
        private val callbacksHandler: CallbacksHandler,
        private val injectDataMapper: DataMapper<InjectDataPayload, InjectDataPayload>,
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory ignores modelClass, so the cast holds only when this view model is
            // requested.
            @Suppress("UNCHECKED_CAST")
            return HtmlBannerWebViewViewModel(
                logger,
                commandsFactory,
                callbacksHandler,
                injectDataMapper,
            ) as T
        }


    }

    private object SdkInstanceFactory : () -> ApiClient {
        override fun invoke(): ApiClient {
            val environment = SdkCore.instance
                ?: throw Exception("Acme need to be initialized")
            return ApiClient(environment.config)
        }

    }
}
