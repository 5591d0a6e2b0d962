package minerals

import app.account.repository.UserProfileRepository
import app.history.MineralRepository
import app.logging.Logger
import app.rock.collections.CollectionsStore
import sync2.SyncVelvaDexInCollectionsAndHistoryUseCase
import usecase.SyncUserDataUseCase

/**
 * Syncs the profile, the identification history and the collections, then downloads the rock
 * infos of whichever of the two lists synced. One failing part does not stop the others.
 */
class MineralsSyncUseCase(
    private val userProfileRepository: UserProfileRepository,
    private val mineralRepository: MineralRepository,
    private val collectionsStore: CollectionsStore,
    private val syncVelvaDexUseCase: SyncVelvaDexInCollectionsAndHistoryUseCase,
) : SyncUserDataUseCase {

    override suspend fun sync(updateAllData: Boolean): Boolean {
        val profileResult = userProfileRepository.syncUserProfile()
        val historyResult = mineralRepository.syncMinerals()
        val collectionsResult = collectionsStore.syncCollections(fullSync = updateAllData)
        val rockInfoResult = syncVelvaDexUseCase(
            syncCollections = collectionsResult.isSuccess,
            syncHistory = historyResult.isSuccess,
        )
        val results = listOf(profileResult, historyResult, collectionsResult, rockInfoResult)
        results.forEach { result ->
            result.exceptionOrNull()?.let { Logger.broadcaster.error(it) }
        }
        return results.all { it.isSuccess }
    }
}
