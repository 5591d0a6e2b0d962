/*
 * Enqueues one SendUserFeedbackWorker with three input keys and waits until the backend helper has
 * received a report. It then checks that each input value arrives under its own field name:
 * ProblemText as text, TrackingTs as trackingTs and ServerObjectId as serverObjectId.
 */
package rock.identifier.features.rock_info.data.worker

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rock.identifier.app.StandInBackend
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain

/** The feedback worker, run by the app's WorkManager (Koin's worker factory), sends its report. */
@RunWith(RobolectricTestRunner::class)
class SendUserFeedbackWorkerTest : StandInBackendTest() {

    @Test
    fun workerSendsTheReportToTheBackend() {
        val request = OneTimeWorkRequestBuilder<SendUserFeedbackWorker>()
            .setInputData(workDataOf("ProblemText" to "Not a quartz", "TrackingTs" to 1234L, "ServerObjectId" to "quartz"))
            .build()
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(request)

        // The received list is fetched once and then polled. single() fails if more than one
        // report arrives.
        val received = StandInBackend.server().feedback()
        awaitMain { received.isNotEmpty() }
        val report = received.single()
        assertEquals("Not a quartz", report.get("text").asString)
        assertEquals(1234L, report.get("trackingTs").asLong)
        assertEquals("quartz", report.get("serverObjectId").asString)
    }
}
