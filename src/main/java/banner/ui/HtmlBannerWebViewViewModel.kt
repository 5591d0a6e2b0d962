/*
 * Shows an HTML banner in a WebView. It fetches the banner HTML through a lazily built ApiClient
 * and passes it to the page as commands. It then follows the WebView's page and link callbacks to
 * move one BannerState from Loading to Loaded or Error. Three flows carry its output: replayed
 * commands, the current state, and unreplayed actions from callback URIs. Products are completed
 * with prices fetched one at a time through the same client.
 */
package banner.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.billing.StateSerializer
import app.events.ConsumableEvent
import app.events.Logger
import app.links.LinkRouter
import callbacks.CallbacksHandler
import client.ApiClient
import client.ProductCallback
import inject.InjectCommand
import news.SmartNews
import newsdata.PriceResult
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
import webview.action.LoadData
import webview.action.Product
import webview.action.ProductState

internal class HtmlBannerWebViewViewModel(
    internal val logger: Logger,
    internal val commandsFactory: InjectCommand,
    private val callbacksHandler: CallbacksHandler,
    internal val injectDataMapper: StateSerializer<ProductState>,
) : ViewModel(), LinkRouter {

    /**
     * Lazy, so SmartNews.instance is checked on first use rather than at construction; it throws if
     * the core is unset then.
     */
    internal val sdkClient: Lazy<ApiClient> = lazy(SdkInstanceFactory)

    /**
     * Replays the last four commands to new collectors, so a view that subscribes late still
     * receives LoadData and the inject script.
     */
    private val commandFlow = MutableSharedFlow<ConsumableEvent<Command>>(replay = 4)
    val commands = commandFlow.asSharedFlow()

    /**
     * Starts as Loading; onPageFinished sets Loaded and onLoadError sets Error, and the last write
     * wins.
     */
    internal val state: MutableStateFlow<BannerState> =
        MutableStateFlow(BannerState.Loading)
    val stateFlow: StateFlow<BannerState> = state.asStateFlow()

    /**
     * Has no replay, so an action emitted while nothing collects never reaches later collectors.
     */
    private val actionFlow = MutableSharedFlow<BannerAction>(replay = 0)
    val actions = actionFlow.asSharedFlow()

    internal suspend fun sendCommand(command: Command) {
        logger.debug("HtmlBannerVM", "sendCommand: command: ${command.name()}")
        commandFlow.emit(ConsumableEvent(command))
    }

    /**
     * The fetch runs on the IO dispatcher. A failure becomes an Error state whose message names
     * the URL, and a success is sent as LoadData with the returned HTML and base URL.
     */
    fun loadBannerUrlCoroutine(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            sdkClient.value.fetchInspireBannerHtml(url)
                .onFailure {
                    onLoadError("$url, error: $it")
                }
                .onSuccess {
                    sendCommand(LoadData(it.html, it.baseUrl))
                }
        }

    }

    /**
     * The inject script is built and sent only once the page finishes, and then the banner is
     * marked Loaded; a later onLoadError still replaces this state.
     */
    override fun onPageFinished(url: String) {
        logger.debug("HtmlBannerVM", "onPageFinished: url: $url")
        viewModelScope.launch {
            val command = commandsFactory.buildInjectScript()
            sendCommand(command)
            state.value = BannerState.Loaded
        }
    }

    override fun onPageStarted(url: String) {
        logger.debug("HtmlBannerVM", "onPageStarted: url: $url")
    }

    /**
     * Scheme and web links that reach this router are both treated as load errors.
     */
    override fun handleSchemeLink(message: String) {
        onLoadError(message)
    }

    override fun handleWebLink(message: String) {
        onLoadError(message)
    }

    /**
     * The error is logged at once, but the state change runs in a coroutine, so it lands after
     * this call returns.
     */
    override fun onLoadError(message: String) {
        val invalidUrlError = BannerError.LoadError(message)
        logger.error("HtmlBannerVM", invalidUrlError)
        viewModelScope.launch {
            state.value = BannerState.Error(message)
        }
    }

    /**
     * Returns true only for URIs the callbacks handler recognizes; the action is emitted later in
     * a coroutine.
     */
    override fun handleWebViewCallbackAction(uri: Uri): Boolean {
        return with(callbacksHandler) {
            if (isCallbackUri(uri)) {
                val action = getCallbackAction(uri)
                logger.debug("HtmlBannerVM", "handleWebViewCallbackAction: uri: $uri action=$action")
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
            onInjectDataReceived(dataJson)
        }
    }

    /**
     * map calls the single-item overload in order, so each price request waits for the previous
     * one; three products come back as the same three, in the same order, with prices filled.
     */
    internal suspend fun injectData(items: List<Product>): List<Product> = coroutineScope {
        items.map { item ->
            injectData(item)
        }
    }

    // Completes a product with the prices the app reports for its product id.
    private suspend fun injectData(item: Product): Product = coroutineScope {
        val client = sdkClient.value
        // Suspends until the callback resumes the continuation with the product's prices.
        val details = suspendCoroutine<PriceResult> { continuation ->
            client.requestProduct(item.id, ProductCallback(continuation))
        }
        // A basic product shows the full price; a banner product the per-period (rated) price
        // with the full price as its original one.
        when (item) {
            is Product.BasicProduct -> item.copy(price = details.fullPrice)
            is Product.BannerProduct -> item.copy(price = details.ratedPrice, originalPrice = details.fullPrice)
        }
    }

    class ViewModelFactory(
        private val logger: Logger,
        private val commandsFactory: InjectCommand,
        private val callbacksHandler: CallbacksHandler,
        private val injectDataMapper: StateSerializer<ProductState>,
    ) : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds this view model, so the unchecked cast holds only
         * when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HtmlBannerWebViewViewModel(
                logger,
                commandsFactory,
                callbacksHandler,
                injectDataMapper,
            ) as T
        }


    }

    /**
     * Runs on the first access of sdkClient; if it throws, the lazy stays uninitialized and the
     * next access runs it again.
     */
    private object SdkInstanceFactory : () -> ApiClient {
        override fun invoke(): ApiClient {
            val environment = SmartNews.instance
                ?: throw Exception("Acme need to be initialized")
            return ApiClient(environment.config)
        }

    }
}
