/*
 * Schedules collection uploads as WorkManager jobs and lets callers cancel them: acquire enqueues
 * a request that needs a network and returns its id, and release takes that id to cancel the
 * request.
 */
package upload.work.collections

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.UUID
import java.util.concurrent.TimeUnit
import rock.identifier.features.collections.data.worker.UploadRockCollectionsWorker

class CollectionUploadScheduler(private val context: Context) : UuidPool {
  override fun acquire(
    collectionId: UUID?,
    rockId: UUID?,
    delay: Long,
    timeUnit: TimeUnit
  ): UUID {
    // A null collection or rock id is stored as a null value under its key.
    val builder = OneTimeWorkRequestBuilder<UploadRockCollectionsWorker>()
      .setInputData(
        workDataOf(
          "DeletedCollectionId" to collectionId?.toString(),
          "DeletedRockId" to rockId?.toString(),
        )
      )
      .setConstraints(
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
      )
    // A delay is only applied when it is positive
    if (delay > 0) {
      builder.setInitialDelay(delay, timeUnit)
    }
    val request = builder.build()

    WorkManager.getInstance(context).enqueueUniqueWork(
      "UPDATE_COLLECTIONS_WORK",
      ExistingWorkPolicy.APPEND_OR_REPLACE,
      listOf(request)
    )
    // This id is the only handle release accepts; cancelling one request in this appended chain
    // also cancels the work queued after it.
    return request.id
  }

  override fun release(workId: UUID) {
    WorkManager.getInstance(context).cancelWorkById(workId)
  }
}
