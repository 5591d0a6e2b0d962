/*
 * Fetches recognition content remotely, refetching with the same arguments while the failure is a
 * RemoteHttpException wrapping a RetryableError, and gives up after a timeout.
 */
package recognition2

import errors.ErrorResponse
import kotlinx.coroutines.withTimeoutOrNull
import app.recognition.model.MineralQuery
import network.RemoteHttpException
import api.error.RetryableError

internal class FetchRockRecognitionContentLambda(
    private val repository: RockRecognitionRepositoryImpl,
    private val request: MineralQuery,
    private val config: RecognitionConfigResult.Remote,
    private val forceRefresh: Boolean
) {
    /**
     * On timeout withTimeoutOrNull returns null, which the elvis turns into
     * Result.failure(ErrorResponse()); a success or a non-retryable failure is returned unchanged.
     */
    suspend fun invoke() = withTimeoutOrNull(Timeout) {
        var content = repository.recognitionRemoteDataSource.fetchResult(
            request, config.androidConfig.level, forceRefresh
        )

        // Fetch again as long as the remote error was caused by a retryable failure
        while (content.exceptionOrNull().let { it is RemoteHttpException && it.cause is RetryableError }) {
            content = repository.recognitionRemoteDataSource.fetchResult(
                request, config.androidConfig.level, forceRefresh
            )
        }

        return@withTimeoutOrNull content
    } ?: Result.failure(ErrorResponse())

    private companion object {
        // In milliseconds, so 45 * 1000 is 45 seconds.
        const val Timeout = 45 * 1000L
    }
}
