/*
 * Reads upload parameters from the worker's input data, logs them and runs the upload use case on
 * the IO dispatcher. The use case's success or failure becomes the worker's result.
 */
package rock.identifier.features.identification.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.crop.CompressionParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger
import app.recognition.model.MineralQuery
import app.recognition.upload.UploadRockBigImageUseCase

class UploadRockBigImageWorker(
  appContext: Context,
  params: WorkerParameters,
  private val uploadRockBigImageUseCase: UploadRockBigImageUseCase,
) : CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result {
    // A missing or non-Long value falls back to 0L. For example, a value stored as an Int casts to
    // null with as? Long, so the timestamp becomes 0.
    val trackingTs = inputData.keyValueMap["TrackingTs"] as? Long ?: 0L
    val trackIdent = MineralQuery(timestamp = trackingTs)
    val imagePath = inputData.getString("ImagePath").orEmpty()
    // Same fallback rule for the size: a missing or non-Int value gives 0.
    val maxSize = inputData.keyValueMap["MaxSize"] as? Int ?: 0
    val compressionParams = CompressionParams.valueOf(
      inputData.getString("CompressionParams").orEmpty()
    )

    Logger.debug(
      "doWork: trackingTs=$trackIdent " +
          "imagePath=$imagePath " +
          "maxSize=$maxSize " +
          "compressionParams=$compressionParams"
    )

    return withContext(Dispatchers.IO) {
      val result = uploadRockBigImageUseCase(
        trackIdent,
        imagePath,
        maxSize,
        compressionParams,
      )

      // Any failure maps to Result.failure(), so WorkManager marks the work failed. There is no
      // Result.retry() path.
      if(result.isFailure) {
        Result.failure()
      } else {
        Result.success()
      }
    }
  }
}
