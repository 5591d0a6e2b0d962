/*
 * Shows an HTML banner in a WebView built in code, reading its component and event name from the
 * fragment arguments. In onViewCreated it builds a view model from the component's logger,
 * commands, callbacks and mapper, sets up the WebView and adds a JavaScript bridge. While the view
 * is at least STARTED, view model commands drive WebView loads, and view model actions and states
 * are passed on through bannerEvents and bannerState. The WebView exists only between onCreateView
 * and onDestroyView, so requireWebView works only in that window.
 */
package banner.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.links.HtmlBannerWebViewClient
import component.HtmlBannerComponent
import errors.MissingArgumentException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.BannerAction
import model.BannerState
import news.SmartNews
import webview.action.LoadData

/**
 * A simple [Fragment] subclass.
 */
class HtmlBannerWebViewFragment : Fragment() {
    private var webView: WebView? = null
    /**
     * Throws IllegalArgumentException if read before onCreateView or after onDestroyView, when
     * webView is null.
     */
    private val requireWebView: WebView
        get() {
            return requireNotNull(webView)
        }

    private val component by lazy {
        requireArguments()
            .let {
                // API 33 added the typed getParcelable overload, and older levels need the
                // deprecated untyped one. A missing key or a null value both end in
                // MissingArgumentException.
                if (Build.VERSION.SDK_INT < 33) {
                    @Suppress("DEPRECATION")
                    it.getParcelable<HtmlBannerComponent>("HtmlBannerComponentKey")
                } else {
                    it.getParcelable("HtmlBannerComponentKey", HtmlBannerComponent::class.java)
                }
            } ?: throw MissingArgumentException("HtmlBannerComponentKey")
    }
    internal val eventName by lazy {
        requireArguments().getString("HtmlBannerEventNameKey")
            ?: throw MissingArgumentException("HtmlBannerEventNameKey")
    }
    private val config by lazy {
        (SmartNews.instance ?: throw Exception("Acme need to be initialized")).config
    }
    internal val fragmentScope by lazy { lifecycleScope }
    /**
     * With replay 0, actions emitted while no one is collecting are dropped rather than kept for
     * later subscribers.
     */
    internal val bannerEvents = MutableSharedFlow<BannerAction>(0)
    /**
     * The cast widens the type so that states other than Loading can be assigned later.
     */
    internal val bannerState = MutableStateFlow(BannerState.Loading as BannerState)
    internal val logger by lazy {
        component.logger
    }

    internal var pendingUrl: String? = null
    internal lateinit var viewModel:HtmlBannerWebViewViewModel
    /**
     * viewModel is only assigned in onViewCreated, so callers check this before using it.
     */
    internal val viewModelReady get() = ::viewModel.isInitialized
    /**
     * Starts as a no-op, becomes PageStartedAction at the end of onViewCreated, and goes back to a
     * no-op in onDetach.
     */
    private var injectDataCallback: (data: String) -> Unit = fun(_: String) {}

    companion object {
        private const val defaultIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        webView = WebView(requireContext())
        requireWebView.setBackgroundColor(Color.TRANSPARENT)

        return requireWebView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled after destroy so that later requireWebView calls fail at once instead of using a
        // destroyed view.
        requireWebView.destroy()
        webView = null
    }

    override fun onDetach() {
        injectDataCallback = fun(_: String) {}
        super.onDetach()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = HtmlBannerWebViewViewModel.ViewModelFactory(
            component.logger,
            component.commands,
            component.callbacks,
            component.mapper,
        )

        // Scoped to the fragment rather than its view, so the same view model is reused when the
        // WebView is rebuilt.
        viewModel = ViewModelProvider(this, factory).get(HtmlBannerWebViewViewModel::class.java)

        requireWebView.apply {
            // BOUND priority, with true waiving it while the view is not visible, lowers the
            // renderer's priority when the banner is hidden.
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)

            // Cached resources are used even if expired, and the network only when nothing is
            // cached.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

            settings.javaScriptEnabled = true
            webViewClient = HtmlBannerWebViewClient(
                viewLifecycleOwner.lifecycleScope,
                component.timeoutMillis,
                viewModel,
            )

            val jsInterfaceImpl = InjectDataCallback(this@HtmlBannerWebViewFragment)
            // Page scripts call window.InjectDataInterface.onInjectData(data), and those calls
            // arrive on a WebView thread, not the main thread.
            addJavascriptInterface(JsInjectBridge(jsInterfaceImpl), "InjectDataInterface")
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so no loads are
            // issued while the fragment is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.commands.collect(NotNullFlowCollector { command ->
                        logger.debug("WebViewCommand", "command: $command")
                        // LoadData renders inline HTML, with baseUrl resolving its relative links.
                        // Any other command loads its url instead.
                        if (command is LoadData) {
                            requireWebView.loadDataWithBaseURL(command.baseUrl, command.html, "text/html", "utf-8", null)
                        } else {
                            requireWebView.loadUrl(command.url)
                        }
                    })
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.actions.collect { action ->
                        bannerEvents.emit(action)
                    }
                }

                launch {
                    viewModel.stateFlow.collect { state ->
                        if (state is BannerState.Error) {
                            logger.debug("BannerState", "bannerState:${state::class.java.simpleName} message:${state.message}")
                        } else {
                            logger.debug("BannerState", "bannerState:${state::class.java.simpleName}")
                        }
                        // As a StateFlow, bannerState keeps only the latest state, and assigning
                        // an equal state does not notify collectors again.
                        bannerState.value = state
                    }
                }
            }
        }

        val pageStartedCallback = PageStartedAction(this)
        // pendingUrl is handed over once per view creation and may be null.
        pageStartedCallback.invoke(pendingUrl)
        injectDataCallback = pageStartedCallback
    }

    private class JsInjectBridge(private val onWebViewInjectData: (String) -> Unit) {
        /**
         * Without this annotation the method is not visible to JavaScript.
         */
        @JavascriptInterface
        fun onInjectData(data: String) {
            onWebViewInjectData.invoke(data)
        }
    }
}
