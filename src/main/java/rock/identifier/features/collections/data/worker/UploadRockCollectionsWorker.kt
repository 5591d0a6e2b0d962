/*
 * Background job that applies one collection change and then syncs collections with the server.
 * doWork reads two optional ids from the input data and passes them to the store's
 * updateCollections. Only if that succeeds does it run the sync use case, for collections alone,
 * leaving history untouched. A failure at either step stops the job, and mapExceptionToResult
 * turns it into a WorkManager result.
 */
package rock.identifier.features.collections.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.rock.collections.CollectionsStore
import network.AuthError
import network.RemoteHttpException
import java.util.UUID
import sync2.SyncVelvaDexInCollectionsAndHistoryUseCase

class UploadRockCollectionsWorker(
    appContext: Context,
    params: WorkerParameters,
    private val rockCollectionsRepository: CollectionsStore,
    private val syncVelvaDexInCollectionsAndHistoryUseCase: SyncVelvaDexInCollectionsAndHistoryUseCase,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Absent keys give null ids; a present but malformed string makes UUID.fromString throw
        // before any work starts.
        val localCollectionId = inputData.getString(DeletedCollectionId)?.let(UUID::fromString)
        val localRockId = inputData.getString(DeletedRockId)?.let(UUID::fromString)

        return when {
            else -> {
                val deleteResult = rockCollectionsRepository.updateCollections(
                    rockToAdd = localCollectionId,
                    rockToDelete = localRockId
                )
                deleteResult.exceptionOrNull()?.let { return it.mapExceptionToResult() }

                val syncResult = syncVelvaDexInCollectionsAndHistoryUseCase(syncCollections = true, syncHistory = false)
                syncResult.exceptionOrNull()?.let { return it.mapExceptionToResult() }

                Result.success()
            }
        }
    }

    // Client errors (400..404) are not retried; other HTTP and auth errors are.
    private fun Throwable.mapExceptionToResult(): Result {
        return when (this) {
            is RemoteHttpException -> {
                // For example, code 404 gives failure, while 409 or 500 gives retry.
                when (code) {
                    in 400..404 -> Result.failure()
                    else -> Result.retry()
                }
            }

            is AuthError -> Result.retry()
            else -> Result.failure()
        }
    }

    companion object {
        private const val DeletedCollectionId = "DeletedCollectionId"
        private const val DeletedRockId = "DeletedRockId"
    }
}
