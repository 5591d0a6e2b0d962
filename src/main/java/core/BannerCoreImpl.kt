/*
 * Building the core registers it on the shared component and starts a config fetch on the IO
 * dispatcher inside a supervisor scope. Banner events each launch a PrepareAction on the main
 * dispatcher, given this core, the caller's fragment and its URL loader. Precaching gathers banner
 * URLs not yet marked true in the status store, records them as false and enqueues one uniquely
 * named worker.
 */
package core

import engine.EngineImpl
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.banner.BannerResponse
import com.sollebex.lib.banner.worker.PrecacheBannerWebViewWorker
import app.core.CoreComponent
import app.banner.BannerStatusStoreFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import banner.ui.HtmlBannerWebViewFragment
import app.events.Logger
import prepare.PrepareHandler

class BannerCoreImpl constructor(
    internal val coreComponent: CoreComponent
) : BannerEventHandler {

    /**
     * The SupervisorJob keeps a failure in one child, such as the config fetch, from cancelling
     * the other coroutines launched in this scope.
     */
    private val coroutineScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob()) }
    private val dispatcher: Lazy<CoroutineDispatcher> = lazy { Dispatchers.Main }

    internal val logger: Lazy<Logger> = lazy { coreComponent.logger }
    internal val configUrl = coreComponent.config.configUrl
    private var configJob: Job? = null
    internal var eventListener: EngineImpl? = null

    init {
        // The component gets this instance before the config job is launched.
        coreComponent.core = this
        val configDispatcher: Lazy<CoroutineDispatcher> = lazy { Dispatchers.IO }
        if (configJob?.isActive == true) {
            logger.value.debug("CoreImpl", "Load config Job still is active")
        } else {
            configJob = coroutineScope.value.launch(configDispatcher.value) {
                loadConfig()
            }
        }
    }

    // Initializes the config repository with the logger and app context, then fetches the config.
    private suspend fun loadConfig() {
        val configRepository = coreComponent.configRepository.value
        configRepository.initialize(logger.value, coreComponent.appContext)
        configRepository.fetch()
    }

    internal fun enqueuePrecache(
        configs: ArrayList<BannerResponse>
    ) {
        val appContext = coreComponent.appContext
        val store = BannerStatusStoreFactory.getStore(appContext)

        val urlsForPrecache = mutableSetOf<String>()
        // Only entries whose status is true count as precached, so URLs stored as false are
        // collected again below.
        val precachedUrls = store.getAllStatuses().filterValues { it }

        logger.value.debug("CoreImpl", "precachedUrls: $precachedUrls")

        val bannerIterator: Iterator<BannerResponse> = configs.iterator()
        while (bannerIterator.hasNext()) {
            val bannerResponse = bannerIterator.next()
            for (url in bannerResponse.urls.urls) {
                val urlString = url.url
                // The set removes duplicates across banners; with URLs a and b and a store of
                // {a=true, b=false}, only b is collected.
                if (precachedUrls.keys.contains(urlString).not()) {
                    urlsForPrecache.add(urlString)
                }
            }
        }

        // Each collected URL is written to the store as false before any work is enqueued.
        urlsForPrecache.forEach { url ->
            store.onResult(url, false)
        }

        logger.value.debug("CoreImpl", "urlsForPrecache: $urlsForPrecache")

        if (urlsForPrecache.isNotEmpty()) {
            // With KEEP, if unfinished work of this name already exists, this request is dropped
            // and the existing work stays.
            WorkManager.getInstance(appContext).enqueueUniqueWork(
                "PrecacheBannerWebViewWorker",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(PrecacheBannerWebViewWorker::class.java)
                    .addTag("BannerPrecacheWorker")
                    .build()
            )
        }
    }

    override fun handleEvent(
        event: String,
        eventCallbacksHandler: PrepareHandler,
        bannerFragment: HtmlBannerWebViewFragment,
        loadBannerUrlToWebView: (String) -> Unit
    ) {
        // The method returns at once; each event gets its own coroutine, and prepare runs later on
        // the main thread.
        coroutineScope.value.launch(context = dispatcher.value) {
            PrepareAction(this@BannerCoreImpl, eventCallbacksHandler, event, bannerFragment, loadBannerUrlToWebView).prepare()
        }
    }

    /** Runs beside the config fetch: looks the user's location up for the regional filters. */
    internal suspend fun observeCoreState() {
        coreComponent.regionHelper.preloadUserLocation()
    }
}
