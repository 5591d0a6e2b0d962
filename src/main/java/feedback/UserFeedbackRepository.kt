/*
 * Sends feedback by wrapping the text, tracking timestamp and server object id in a
 * FeedbackRequest for RemoteApiManager, then converting the response to Result with toResult.
 */
package feedback

import api.manager.RemoteApiManager
import api.request.FeedbackRequest
import data.secure.toResult

/** Sends the user's feedback on a recognized rock to the backend. */
interface UserFeedbackRepository {
    suspend fun send(text: String, trackingTs: Long, serverObjectId: String): Result<Unit>
}

class UserFeedbackRepositoryImpl(private val remoteManager: RemoteApiManager) : UserFeedbackRepository {
    override suspend fun send(text: String, trackingTs: Long, serverObjectId: String): Result<Unit> =
        remoteManager.sendFeedback(FeedbackRequest(text, trackingTs, serverObjectId)).toResult()
}
