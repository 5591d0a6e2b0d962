/*
 * Runs as a WorkManager job that warms the WebView cache for banner URLs not yet marked precached.
 * doWork reads the status store, builds one offscreen WebView on the main thread, suspends in
 * loadAllUrls until the URL chain ends, then destroys the view. loadNextOrResume loads one URL at
 * a time and starts the client's timeout watch. PageLoadListener is handed the continuation,
 * iterator, view and a client getter, which are what continuing the chain takes. Each URL reported
 * through PrecacheUrlListener is marked in the store.
 */
package com.sollebex.lib.banner.worker

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import news.SmartNews
import app.billing.BillingPurchases
import inject.InjectDataCommand
import processing.DefaultBannerProcessor
import app.banner.BannerStatusStoreFactory
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import outcome.SnError
import kotlin.coroutines.resume
import kotlin.properties.Delegates
import component.HtmlBannerComponent
import app.links.HtmlBannerWebViewClient
import app.events.UrlMatcher
import sd.PageLoadListener

class PrecacheBannerWebViewWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Built when the worker is constructed; this throws if SmartNews has no instance yet. It
     * supplies both the logger and the page-load timeout.
     */
    private val bannerComponent: HtmlBannerComponent = run {
        val solleBex = SmartNews.instance
            ?: throw Exception("SmartNews need to be initialized")
        val snLog = solleBex.logger
        HtmlBannerComponent(snLog, BillingPurchases(), InjectDataCommand("injectdata"), DefaultBannerProcessor(), 6000L)
            .also { snLog.logDebug("HtmlBannerComponent", "HtmlBannerComponent.build()") }
    }
    val logger by lazy {
        bannerComponent.logger
    }

    /**
     * doWork turns only this exception into Result.failure; any other exception propagates out of
     * doWork.
     */
    class PrecacheException(message: String) : Throwable(message)

    override suspend fun doWork(): Result {
        val statusStore = BannerStatusStoreFactory.getStore(applicationContext)
        /**
         * Only URLs whose stored status is false are loaded, so ones already precached are
         * skipped.
         */
        val urls = statusStore.getAllStatuses()
            .filterValues { isPrecached -> isPrecached.not() }
            .keys

        // basic logs before PrecacheBannerWebViewWorker starts.
        logger.logDebug(WORKER_TAG, "doWork: urls=$urls")
        /**
         * WebView must be created and used on the main thread, so all loading runs in
         * Dispatchers.Main.
         */
        return withContext(Dispatchers.Main) {
            val scope = this
            val webView = WebView(applicationContext)
            logger.logDebug(WORKER_TAG, "setupWebView")
            // With waivedWhenNotVisible set to true, this never-shown view's renderer is treated
            // as having waived priority.
            webView.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_BOUND,
                true
            )
            webView.settings.apply {
                // Cached resources are used even when stale; the network is used only when nothing
                // is cached.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                javaScriptEnabled = true
            }

            try {
                delay(700L)
                loadAllUrls(
                    worker = this@PrecacheBannerWebViewWorker,
                    view = webView,
                    urls = urls,
                    scope = scope,
                    callback = PrecacheUrlListener(this@PrecacheBannerWebViewWorker, statusStore)
                )
                logger.logDebug(WORKER_TAG, "return Result.success()")
                Result.success()
            } catch (e: PrecacheException) {
                logger.logDebug(WORKER_TAG, "return Result.failure(), $e")
                logger.logSnError(WORKER_TAG, SnError.Banner)
                Result.failure()
            } finally {
                // Runs on success, failure and cancellation, so the WebView is released in every
                // case.
                webView.destroy()
            }
        }
    }

    companion object {
        internal const val WORKER_TAG = "BannerPrecacheWorker"

        /**
         * Suspends until the chain resumes the continuation. An empty set resumes on the first
         * call, and cancelling the worker cancels this wait.
         */
        private suspend fun loadAllUrls(
            worker: PrecacheBannerWebViewWorker,
            view: WebView,
            urls: Set<String>,
            scope: CoroutineScope,
            callback: (String) -> Unit
        ) = suspendCancellableCoroutine<Unit> { cont ->
            val iterator = urls.iterator()
            // The notNull delegate lets the listener's client lambda capture this variable before
            // it is assigned; reading it before assignment throws IllegalStateException.
            val clientDelegate = Delegates.notNull<HtmlBannerWebViewClient>()
            var client: HtmlBannerWebViewClient by clientDelegate
            client = HtmlBannerWebViewClient(
                scope = scope,
                timeoutMillis = worker.bannerComponent.timeoutMillis,
                listener = PageLoadListener(
                    worker = worker,
                    callback = callback,
                    client = { client },
                    cont = cont,
                    iterator = iterator,
                    view = view,
                )
            )
            // Set before the first load so that every page event in the chain reaches this client.
            view.webViewClient = client
            loadNextOrResume(cont, iterator, worker, view, client)
        }

        internal fun loadNextOrResume(
            cont: CancellableContinuation<Unit>,
            iterator: Iterator<String>,
            worker: PrecacheBannerWebViewWorker,
            view: WebView,
            client: HtmlBannerWebViewClient
        ) {
            // After cancellation nothing more is loaded and the continuation is left alone.
            if (cont.isActive) {
                if (iterator.hasNext()) {
                    worker.logger.logDebug(WORKER_TAG, "loadNextOrResume(): next")
                    val url = iterator.next()
                    if (UrlMatcher.isLinkUrl(url) && UrlMatcher.isSpecialUrl(url).not()) {
                        view.loadUrl(url)
                        worker.logger.logDebug(WORKER_TAG, "loadUrl")
                        client.startTimeoutWatch(false)
                    } else {
                        // A url the WebView can't precache (e.g. a native or review url) is
                        // skipped, so the chain goes on.
                        loadNextOrResume(cont, iterator, worker, view, client)
                    }
                } else {
                    worker.logger.logDebug(WORKER_TAG, "loadNextOrResume(): resume")
                    // Resuming ends loadAllUrls, after which doWork returns success.
                    cont.resume(Unit)
                }
            } else {
                worker.logger.logDebug(WORKER_TAG, "loadNextOrResume(): canceled")
            }
        }
    }
}
