/*
 * Background job that sends a user's problem report for one server object through
 * UserFeedbackRepository, reading the text, a tracking timestamp and the object id from its input
 * data. A failed send is logged and ends the work as failed, which WorkManager does not retry.
 */
package rock.identifier.features.rock_info.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import feedback.UserFeedbackRepository
import app.logging.Logger

class SendUserFeedbackWorker(
    appContext: Context,
    params: WorkerParameters,
    private val userFeedbackRepository: UserFeedbackRepository,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val problemText = inputData.getString("ProblemText")
        val trackingTs = inputData.getLong("TrackingTs", 0L)

        val serverObjectId = inputData.getString("ServerObjectId")

        // Missing, empty or zero inputs end as success, so the job is dropped without sending.
        if (problemText == null || problemText.isEmpty() || trackingTs == 0L || serverObjectId.isNullOrEmpty()) {
            return Result.success()
        }

        val result = userFeedbackRepository.send(problemText, trackingTs, serverObjectId)

        return result.fold(
            onSuccess = { Result.success() },
            onFailure = {
                Logger.broadcaster.error(it.message, it)

                Result.failure()
            },
        )
    }
}
