package app.links

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.URLUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The banner WebView's client: reports page start, finish and errors to [listener], hands callback
 * urls to it, and reports a page that does not finish within [timeoutMillis] as a load error.
 */
class HtmlBannerWebViewClient(
    private val scope: CoroutineScope,
    private val timeoutMillis: Long,
    private val listener: LinkRouter,
) : WebViewClient() {
    private var timeoutJob: Job? = null

    /** Starts the time-out; a running one is kept unless [restart]. */
    fun startTimeoutWatch(restart: Boolean) {
        if (timeoutJob?.isActive == true && !restart) return
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            delay(timeoutMillis)
            // Cleared first, so the listener may start the watch for its next page.
            timeoutJob = null
            listener.onLoadError("Timeout: the page did not load in $timeoutMillis ms")
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        listener.onPageStarted(url)
        startTimeoutWatch(false)
    }

    override fun onPageFinished(view: WebView, url: String) {
        timeoutJob?.cancel()
        listener.onPageFinished(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            timeoutJob?.cancel()
            listener.onLoadError("${request.url}: ${error.description}")
        }
    }

    /** Callback urls go to the listener; other links leave the page and are reported, not followed. */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (!listener.handleWebViewCallbackAction(request.url)) {
            if (URLUtil.isNetworkUrl(url)) listener.handleWebLink(url) else listener.handleSchemeLink(url)
        }
        return true
    }
}
