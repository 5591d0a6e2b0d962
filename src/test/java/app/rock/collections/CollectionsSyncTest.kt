package app.rock.collections

import api.manager.RemoteApiManager
import api.request.RockCollectionRequest
import app.config2.ApiResult
import jalratec.RockCollection
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.deviceOnline
import rock.identifier.app.launchMainScreen
import rock.identifier.app.offMain
import session2.CacheManager
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * Collections sync with the stand-in backend: the upload worker after a change, the merge of a
 * sync, the remote wipe and the user-data reload.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsSyncTest : StandInBackendTest() {

    @Test
    fun collectionsTravelBothWaysThroughTheStandIn() {
        deviceOnline()
        launchMainScreen()
        val koin = GlobalContext.get()
        val store = koin.get<CollectionsStore>()
        val api = koin.get<RemoteApiManager>()

        // Made here: the upload worker posts it.
        val geodes = offMain { store.createCollection("Geodes") }
        offMain { koin.get<CollectionsQuery>().addRockToCollection(geodes.localId, "quartz", 0L, null, null) }
        // WorkManager watches the network once the work is queued: tell it the device is online.
        awaitMain { deviceOnline(); remote(api).any { it.title == "Geodes" && it.records.size == 1 } }

        // The worker's queued syncs finish first: a sync running beside them would merge the
        // same list twice.
        val work = androidx.work.WorkManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        awaitMain { deviceOnline(); work.getWorkInfosForUniqueWork("UPDATE_COLLECTIONS_WORK").get().all { it.state.isFinished } }

        // Another device replaced the list: a sync brings "Shells" and drops the synced "Geodes".
        val shells = UUID.randomUUID().toString()
        offMain { api.updateRockCollections(listOf(RockCollectionRequest(shells, "Shells", 1L, emptyList()))) }
        assertTrue(offMain { store.syncCollections(fullSync = true) }.isSuccess)
        assertEquals(listOf("Shells"), localNames(store))

        // Logout-style clear, then the full reload from the stand-in.
        val userData = koin.get<CacheManager>()
        offMain { userData.clearLocalUserData() }
        assertEquals(emptyList<String>(), localNames(store))
        userData.setEnabled(true)
        awaitMain { localNames(store) == listOf("Shells") }

        // Remote wipe.
        assertTrue(offMain { userData.clearRemoteUserData() }.isSuccess)
        awaitMain { (offMain { api.getRockCollections(null) } as? ApiResult.Success)?.data?.first?.isEmpty() == true }
    }

    @Test
    fun aMovedRockIsOnlyInItsNewCollectionAfterTheUpload() {
        deviceOnline()
        launchMainScreen()
        val koin = GlobalContext.get()
        val store = koin.get<CollectionsStore>()
        val api = koin.get<RemoteApiManager>()
        val work = androidx.work.WorkManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        fun uploaded() = work.getWorkInfosForUniqueWork("UPDATE_COLLECTIONS_WORK").get().all { it.state.isFinished }
        fun records(title: String) = remote(api).single { it.title == title }.records.size
        val a = offMain { store.createCollection("A") }
        val b = offMain { store.createCollection("B") }
        val rock = offMain { koin.get<CollectionsQuery>().addRockToCollection(b.localId, "quartz", 0L, null, null) }
        awaitMain { deviceOnline(); remote(api).any { it.title == "B" && it.records.size == 1 } && uploaded() }

        // The move's upload waits 4 s (its undo time) on the main looper's clock.
        offMain { store.moveRocksToAnotherCollection(b.localId, a.localId, setOf(rock.localId)) }
        awaitMain { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); deviceOnline(); uploaded() && records("A") == 1 }
        assertEquals(0, records("B"))
        assertEquals(0, offMain { store.observeCollection(b.localId).first() }!!.getValidRocks().size)
    }

    private fun remote(api: RemoteApiManager) =
        (offMain { api.getRockCollections(null) } as? ApiResult.Success)?.data?.first.orEmpty()

    private fun localNames(store: CollectionsStore) = offMain { store.observeAllCollections().first() }
        .filterIsInstance<RockCollection.User>().filterNot { it.isDeleted }.map { it.name }
}
