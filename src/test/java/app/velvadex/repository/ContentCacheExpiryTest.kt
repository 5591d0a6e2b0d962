package app.velvadex.repository

import app.rock.mapping.VelvaDexLocalDataSource
import jalratec.Gemology
import jalratec.RockObjectInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import android.icu.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * A cached profile with its content serves the profile for 14 days without the network; an older
 * one is fetched again from the stand-in and cached anew.
 */
@RunWith(RobolectricTestRunner::class)
class ContentCacheExpiryTest : StandInBackendTest() {

    private fun cached(id: String, name: String) = RockObjectInfo(
        id = 0L, serverObjectId = id, name = name, cname = null, category = null, commonNames = emptyList(),
        image = null, loadTs = 0L, ref = null, groups = emptyList(), zodiacTags = emptyList(), birthTags = emptyList(),
        content = Gemology.Description(listOf(Gemology.Description.Item("Cached", null)), null),
    )

    @Test
    fun profileIsServedFromTheCacheFor14Days() = runBlocking<Unit> {
        val koin = GlobalContext.get()
        val local = koin.get<VelvaDexLocalDataSource>()
        val repository = koin.get<VelvaDexRepository>()
        // The repository reads the time through android.icu's Calendar (Robolectric's clock here);
        // the test does the same.
        val now = Calendar.getInstance().timeInMillis
        local.saveVelvaDex(cached("quartz", "Cached quartz"), now - TimeUnit.DAYS.toMillis(13))
        local.saveVelvaDex(cached("amethyst", "Cached amethyst"), now - TimeUnit.DAYS.toMillis(15))

        assertEquals("Cached quartz", repository.getVelvaDex("quartz").getOrThrow().name)
        val refetched = repository.getVelvaDex("amethyst").getOrThrow()
        assertEquals("Amethyst", refetched.name)
        // The fetched profile is cached with a new stamp and now served from the cache.
        assertEquals("Amethyst", local.getVelvaDex("amethyst", now - TimeUnit.DAYS.toMillis(1))?.name)
    }
}
