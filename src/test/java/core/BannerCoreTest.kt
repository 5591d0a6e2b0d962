/*
 * Checks the banner SDK singleton that the app's start creates. Each test first waits through
 * awaitEngine until its config has loaded. It then reads the engine, the region helper, the banner
 * status store and WorkManager, or replaces the singleton with one whose preference store cannot
 * be read.
 */
package core

import android.content.ContextWrapper
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import app.banner.BannerStatusStoreFactory
import app.config2.ApiConfig
import app.preferences.PreferenceManager2
import java.io.File
import kotlinx.coroutines.runBlocking
import news.SmartNews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The banner SDK as the app starts it (RockIDApplication): config load from the stand-in, region
 * lookup, precache queue, and the engine's banner pick per event.
 */
@RunWith(RobolectricTestRunner::class)
class BannerCoreTest : StandInBackendTest() {

    /**
     * Reads SmartNews.instance on every access, so after the last test swaps the singleton this
     * points at the new one; the !! throws if the SDK was never started.
     */
    private val core get() = SmartNews.instance!!.core

    /**
     * Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper so its queued work
     * runs; the return inside repeat leaves the whole function with the first non-null listener,
     * which is set once the config has loaded.
     */
    private fun awaitEngine(): engine.EngineImpl {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            core.eventListener?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("config not loaded")
    }

    @Test
    fun configLoadParsesConfigLooksUpRegionAndQueuesPrecache() {
        val engine = awaitEngine()
        // The four event uuids the served config declares; comparing sets ignores their order.
        assertEquals(setOf("onboarding_main", "onboarding_old", "limits", "launch"), engine.eventMetaFilters.map { it.uuid }.toSet())
        assertEquals("DE", core.coreComponent.regionHelper.getIpCountryCode())
        val context = RuntimeEnvironment.getApplication()
        val statuses = BannerStatusStoreFactory.getStore(context).getAllStatuses()
        // Status keys are full URLs whose host depends on the server's address, so only the path
        // is matched.
        assertTrue(statuses.keys.any { it.endsWith("/cdn/banners/onboarding_dach.html") })
        // The enqueue is stored in the background: wait for it.
        val workManager = WorkManager.getInstance(context)
        // Exactly one record under the unique work name means the precache was queued once.
        awaitMain { workManager.getWorkInfosForUniqueWork("PrecacheBannerWebViewWorker").get().size == 1 }
    }

    @Test
    fun enginePicksBannerByRegionAndCyclesPlainUrls() = runBlocking {
        val engine = awaitEngine()
        // The stand-in locates 127.0.0.1 in DE: the DACH filter wins over the unfiltered banner.
        assertTrue(engine.process("onboarding_banner")!!.endsWith("/cdn/banners/onboarding_dach.html"))
        // This event has no region filter, so its plain URL comes back.
        assertTrue(engine.process("limit_rocks_banner")!!.endsWith("/cdn/banners/limits.html"))
        // "2|launch_a" and "launch_b": a, a, b, then around again (slip S2 ran past the end).
        val picks = (1..4).map { engine.process("launch_banner")!!.substringAfterLast('/') }
        // substringAfterLast('/') keeps only the file name, so the server's address does not
        // matter.
        assertEquals(listOf("launch_a.html", "launch_a.html", "launch_b.html", "launch_a.html"), picks)
    }

    @Test
    fun storedImpressionsAndUrlsReadAsNoneWhenTheStoreCannotBeRead() = runBlocking {
        // The original singleton must exist: its injectedDataProvider is reused below.
        awaitEngine()
        val app = RuntimeEnvironment.getApplication()
        val files = File(app.cacheDir, "unreadable")
        // Puts a file that is not a valid preferences protobuf where DataStore keeps the store,
        // under the redirected files directory.
        File(files, "datastore/sn_datastore.preferences_pb").apply { parentFile!!.mkdirs() }.writeText("not a store")
        // Returning itself as the application context keeps the redirected filesDir in place for
        // code that asks for the application context.
        val context = object : ContextWrapper(app) {
            override fun getApplicationContext() = this
            override fun getFilesDir() = files
        }
        SmartNews.instance = SmartNews(SmartNews.instance!!.injectedDataProvider, context, ApiConfig.fromSystemProperties()) { false }
        // The failed read comes back as no impressions and no fixed URL, not as an exception.
        assertEquals(emptyList<Any>(), PreferenceManager2.getImpressions())
        assertEquals(emptyList<Any>(), PreferenceManager2.getImpressions2())
        assertNull(PreferenceManager2.getFixUrl("launch"))
    }
}
