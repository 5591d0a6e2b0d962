/*
 * Precaches reference info for rocks found in the collections and in recognition history, then
 * links each collection entry to its cached short record. The invoke method gathers ids from
 * whichever sources are enabled and subtracts ids already cached. It downloads full info for
 * collection ids first, then short info for the remaining history ids, and stops at the first
 * failure. After a successful collection download, or when none is needed, entries are matched by
 * server object id and given the matching record's id.
 */
package sync2

import app.rock.collections.CollectionsStore
import app.history.MineralRepository
import app.logging.Logger
import app.recognition.model.RecognitionHistoryRecord
import app.velvadex.repository.VelvaDexRepository
import jalratec.RockInCollection

class SyncVelvaDexInCollectionsAndHistoryUseCaseImpl(
    rockCollectionsRepository: CollectionsStore,
    rockRecognitionHistoryRepository: MineralRepository,
    velvaDexRepository: VelvaDexRepository
) : SyncVelvaDexInCollectionsAndHistoryUseCase {
    val collectionsRepository = rockCollectionsRepository

    val recognitionHistoryRepository = rockRecognitionHistoryRepository

    val velvaDexRepository = velvaDexRepository

    override suspend operator fun invoke(
        syncCollections: Boolean,
        syncHistory: Boolean
    ): Result<Unit> {
        var rocksInCollection = emptyList<RockInCollection>()
        if (syncCollections) {
            rocksInCollection = this.collectionsRepository.getAllRocksInCollections()
        }
        var minerals = emptyList<RecognitionHistoryRecord>()
        if (syncHistory) {
            minerals = this.recognitionHistoryRepository.listMinerals()
        }
        // When both sources are disabled or empty, this returns success without touching the cache
        // or the collection links.
        if (rocksInCollection.isEmpty() && minerals.isEmpty()) {
            Logger.broadcaster.apply { setTag("SyncRockCollectionsInfo") }
                .debug(message = "syncVelvaDex in collections: no info to sync")
            return Result.success(Unit)
        }
        // Deleted entries are left out of the download ids, but the full list, deleted ones
        // included, is still passed on for linking.
        val rockIdsInCollections = rocksInCollection
            .filterNot { it.isDeleted }
            .map { it.serverObjectId }
            .toSet()
        // Only the first recognition result id of each history record counts, and records with no
        // results add nothing.
        val rockIdsInHistory = minerals.mapNotNull { it.recognitionResultsIds.firstOrNull() }.toSet()
        val cachedRockIds = this.velvaDexRepository.fetchRockIds().toSet()
        // Skip ids whose info is already cached or already requested for the collections
        val rockIdsToDownload = rockIdsInCollections - cachedRockIds
        // Example: collections {a,b}, history {b,c} and cached {a} give a download set of {b} and
        // a short set of {c}, so b is fetched only once.
        val shortRockIdsToDownload = rockIdsInHistory - cachedRockIds - rockIdsToDownload
        // A failure here returns at once, so the history step is skipped.
        precacheVelvaDexForCollections(rockIdsToDownload, rocksInCollection).also { result ->
            if (result.isFailure) {
                return result
            }
        }
        precacheShortVelvaDexForHistory(shortRockIdsToDownload).also { result ->
            if (result.isFailure) {
                return result
            }
        }
        return Result.success(Unit)
    }

    suspend fun precacheVelvaDexForCollections(
        rockIdsToDownload: Set<String>,
        inCollection: List<RockInCollection>
    ): Result<Unit> {
        // Links are refreshed from the existing cache even when nothing needs downloading.
        if (rockIdsToDownload.isEmpty()) {
            updateRockInCollectionInfo(inCollection)
            return Result.success(Unit)
        }
        Logger.broadcaster.apply { setTag("SyncRockCollectionsInfo") }.debug(message = "syncVelvaDex in collections: rockIdsToDownload=$rockIdsToDownload")
        val result = this.velvaDexRepository.precacheVelvaDexWithSimilar(rockIdsToDownload.toList())
        if (result.isSuccess) {
            updateRockInCollectionInfo(inCollection)
        }
        result.exceptionOrNull()?.let {
            Logger.broadcaster.apply { setTag("SyncRockCollectionsInfo") }.error(message = "syncVelvaDex", it)
        }
        // A failure is returned unchanged after its exception has been logged.
        return if (result.isSuccess) Result.success(Unit) else result
    }

    suspend fun precacheShortVelvaDexForHistory(shortRockIdsToDownload: Set<String>): Result<Unit> {
        Logger.broadcaster.apply { setTag("SyncRockCollectionsInfo") }.debug(message = "syncVelvaDex for history: shortRockIdsToDownload=$shortRockIdsToDownload")
        // This runs even for an empty set, and the repository decides what that means.
        return this.velvaDexRepository.precacheShortVelvaDex(ids = shortRockIdsToDownload.toList())
    }

    suspend fun updateRockInCollectionInfo(rocksInCollection: List<RockInCollection>) {
        Logger.broadcaster.apply { setTag("SyncRockCollectionsInfo") }.debug(message = "updateRockInCollectionInfo: for rocks=${rocksInCollection.size}")
        this.velvaDexRepository.fetchShortVelvaDex(
            rocksInCollection.map {
                it.serverObjectId
            }
        ).associateBy { it.serverObjectId }.also { shortVelvaDexByServerId ->
            rocksInCollection.forEach { inCollection ->
                val velvaDex = shortVelvaDexByServerId[inCollection.serverObjectId]
                // Entries whose server id has no short record keep their current link.
                if (velvaDex != null) {
                    this.collectionsRepository.updateRockInCollectionsObjectInfoId(inCollection.id, velvaDex.id)
                }
            }
        }
    }
}
