package sync2

/**
 * Downloads the rock info that the rocks in collections and the recognition history refer to and
 * links the collection rocks to it.
 */
interface SyncVelvaDexInCollectionsAndHistoryUseCase {

    suspend operator fun invoke(syncCollections: Boolean, syncHistory: Boolean): Result<Unit>
}
