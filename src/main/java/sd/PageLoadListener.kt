package sd

import android.net.Uri
import android.webkit.WebView
import app.links.HtmlBannerWebViewClient
import app.links.LinkRouter
import com.sollebex.lib.banner.worker.PrecacheBannerWebViewWorker
import kotlinx.coroutines.CancellableContinuation

/**
 * The precache worker's page listener: a finished page is reported to [callback] (precached), then
 * the next url loads; a failed one is skipped and keeps its status.
 */
class PageLoadListener(
    private val worker: PrecacheBannerWebViewWorker,
    private val callback: (String) -> Unit,
    private val client: () -> HtmlBannerWebViewClient,
    private val cont: CancellableContinuation<Unit>,
    private val iterator: Iterator<String>,
    private val view: WebView,
) : LinkRouter {

    override fun onPageFinished(href: String) {
        callback(href)
        next()
    }

    override fun onLoadError(url: String) {
        worker.logger.logDebug(PrecacheBannerWebViewWorker.WORKER_TAG, "load error: $url")
        next()
    }

    override fun onPageStarted(source: String) {}

    override fun handleWebLink(url: String) {}

    override fun handleSchemeLink(url: String) {}

    override fun handleWebViewCallbackAction(uri: Uri): Boolean = false

    private fun next() = PrecacheBannerWebViewWorker.loadNextOrResume(cont, iterator, worker, view, client())
}
