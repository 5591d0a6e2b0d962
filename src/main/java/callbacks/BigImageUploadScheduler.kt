/*
 * Queues a background upload of a large image that runs only when a network is connected; the
 * input keys and the unique work name tie it to UploadRockBigImageWorker's chain.
 */
package callbacks

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.crop.CompressionParams
import app.recognition.model.MineralQuery
import rock.identifier.features.identification.data.worker.UploadRockBigImageWorker

class BigImageUploadScheduler(private val context: Context) : ResultCallback {
  override fun onEvent(
    trackingTs: MineralQuery,
    imagePath: String,
    maxImageSize: Int,
    compressionParams: CompressionParams
  ) {
    val request = OneTimeWorkRequestBuilder<UploadRockBigImageWorker>()
      .setInputData(
        workDataOf(
          "TrackingTs" to trackingTs.timestamp,
          "ImagePath" to imagePath,
          "MaxSize" to maxImageSize,
          "CompressionParams" to compressionParams.name,
        )
      )
      .setConstraints(
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
      )
      .build()

    // APPEND_OR_REPLACE adds each request after any pending work under this name, and starts a
    // fresh chain if the previous one failed or was cancelled.
    WorkManager.getInstance(context).enqueueUniqueWork(
      "UPLOAD_BIG_IMAGE_WORK",
      ExistingWorkPolicy.APPEND_OR_REPLACE,
      listOf(request)
    )
  }
}
