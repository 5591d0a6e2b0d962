/*
 * Runs a user-data sync in the background and maps the use case's boolean outcome onto
 * WorkManager's success or failure result.
 */
package rock.identifier.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import usecase.SyncUserDataUseCase

/**
 * Worker that syncs the user's data.
 */
class SyncUserDataWorker(
    appContext: Context,
    params: WorkerParameters,
    private val syncUserDataUseCase: SyncUserDataUseCase,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        // The input key "FULL_DATA_LOAD" asks for a full reload; when it is missing, the value is
        // false.
        val updateAllData = inputData.getBoolean("FULL_DATA_LOAD", false)
        val result = syncUserDataUseCase.sync(updateAllData)

        return when (result) {
            true -> {

                Result.success()
            }

            false -> {

                // A false sync returns failure rather than retry, so WorkManager does not
                // reschedule this run.
                Result.failure()
            }
        }
    }

}
