/*
 * Clears a user's rock data locally and remotely through the repositories it is given, and
 * schedules background syncing. clearOldLocalUserData gathers the rock info ids still referenced
 * by collections or recognition history and hands them to the VelvaDex repository. The other clear
 * methods delegate wiping to the repositories, and setEnabled enqueues a one-time sync worker.
 */
package app.userdata

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.history.MineralRepository
import app.rock.collections.CollectionsQuery
import app.rock.collections.CollectionsStore
import app.velvadex.repository.VelvaDexRepository
import data.sync.RemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rock.identifier.app.data.worker.SyncUserDataWorker
import session2.CacheManager

class UserDataInteractorImpl(
    private val context: Context,
    private val recognitionHistoryRepository: MineralRepository,
    private val rockCollectionsRepository: CollectionsStore,
    private val rockInCollectionRepository: CollectionsQuery,
    private val velvaDexRepository: VelvaDexRepository,
    private val syncTsLocalDataSource: RemoteSource,
    ): CacheManager {

    /**
     * The repository reads and the removal all run on Dispatchers.IO.
     */
    override suspend fun clearOldLocalUserData() = withContext(Dispatchers.IO) {
        // A set, so an id referenced by both a collection and a history entry appears once.
        val knownRocksInfoIds: MutableSet<String> = mutableSetOf()

        knownRocksInfoIds.addAll(
            rockInCollectionRepository
                .getAllRocksInCollections()
                .filterNot {
                    it.isDeleted
                }
                .map {
                    it.serverObjectId
                }
        )

        knownRocksInfoIds.addAll(
            recognitionHistoryRepository
                .listMinerals()
                .flatMap {
                    it.recognitionResultsIds
                }
        )

        // Receives only the ids still in use; which stored infos get removed relative to this set
        // is decided inside removeRockInfos.
        velvaDexRepository.removeRockInfos(knownRocksInfoIds)
    }

    override suspend fun clearLocalUserData() {
        // The four steps run one after another in this order, each suspending until it returns.
        syncTsLocalDataSource.store()

        recognitionHistoryRepository.storeMineral()

        rockCollectionsRepository.deleteAllUserCollectionsLocal()

        velvaDexRepository.clearCache()
    }

    override suspend fun clearRemoteUserData(): Result<Unit> {
        return rockCollectionsRepository
            .deleteRocksAndCollectionsRemote()
    }

    /**
     * Each call enqueues a new unnamed one-time request that runs only with a network connection,
     * and enabled only sets its FULL_DATA_LOAD input flag.
     */
    override fun setEnabled(enabled: Boolean) {
        val workManager = WorkManager.getInstance(context)

        val oneTimeRequest = OneTimeWorkRequestBuilder<SyncUserDataWorker>()
            .setInputData(workDataOf(
                "FULL_DATA_LOAD" to enabled
            ))
            .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
            .build()

        workManager
            .beginWith(oneTimeRequest)
            .enqueue()
    }
}
