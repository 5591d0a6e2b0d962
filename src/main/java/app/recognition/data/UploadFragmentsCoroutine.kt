/*
 * Uploads all fragments concurrently in the caller's scope and returns one (index, Result) pair
 * per fragment, in fragment order, logging each status. Each fragment runs its own retry loop
 * under an overall time limit. All fragments share the session timestamp and the request's name
 * and media type.
 */
package app.recognition.data

import app.logging.Logger
import app.recognition.model.CompressedImage
import app.recognition.model.MineralQuery
import data.secure.toResult
import errors.ErrorResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class UploadFragmentsCoroutine(
    private val fragments: List<ByteArray>,
    private val client: RockRecognitionImageRemoteDataSourceImpl,
    private val session: MineralQuery,
    private val request: CompressedImage,
) {

    suspend fun upload(scope: CoroutineScope): List<Pair<Int, Result<*>>> {
        val deferredResults: List<Deferred<Pair<Int, Result<*>>>> =
            fragments.mapIndexed { index, frag ->
                scope.async {
                    // The 45-second limit covers the whole retry loop; on expiry the fragment gets
                    // a failed Result instead of throwing.
                    withTimeoutOrNull(45_000L) {
                        uploadWithRetries(index, frag)
                    } ?: (index to Result.failure<Unit>(ErrorResponse()))
                }
            }

        val results = deferredResults.awaitAll().toList()

        results.forEach {
            Logger.debug("fragment number = ${it.first} status = ${it.second.toString()}")
        }
        return results
    }

    private suspend fun uploadWithRetries(
        fragmentIndex: Int,
        fragmentBytes: ByteArray
    ): Pair<Int, Result<*>> {
        var attempt = 0
        while (true) {
            // backoff
            kotlinx.coroutines.delay(
                when (attempt) {
                    0 -> 0L
                    1 -> 1000L
                    2 -> 2000L
                    3 -> 4000L
                    else -> 5000L
                }
            )

            val rv = client.recognitionRemoteApiManager.uploadImageForRecognition(
                projectId = session.timestamp,
                sample = fragmentBytes,
                number = fragmentIndex + 1,
                partName = request.name,
                contentType = request.mediaType,
                timeOut = 19_000L,
            ).toResult()
            // The counter rises only on failure, so the loop ends on the first success or after
            // the fifth failed call.
            if(!rv.isFailure||++attempt >= 5){
                return fragmentIndex to rv
            }
        }
    }
}
