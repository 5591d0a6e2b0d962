/*
 * Sends recognition images and probe requests to the remote manager and turns each response into a
 * Result with toResult. In process the image bytes are sliced into byte ranges and uploaded
 * concurrently through UploadFragmentsCoroutine. uploadBigImage instead sends the whole image in
 * one request keyed by the query timestamp. Two calls time their request: getImage logs the
 * duration, and getTimeMsUploadTestImage returns it.
 */
package app.recognition.data

import api.manager.RecognitionRemoteApiManager
import api.request.CompressedImageRequest
import app.logging.Logger
import app.recognition.model.CompressedImage
import app.recognition.model.MineralQuery
import data.secure.toResult
import kotlin.math.ceil
import kotlin.time.measureTimedValue
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RockRecognitionImageRemoteDataSourceImpl(internal val recognitionRemoteApiManager: RecognitionRemoteApiManager) :
    TaskQueue {
    /**
     * Forwards both arguments unchanged to warmUpRecognition and returns its result.
     */
    override suspend fun setPriority(priority: Int, enabled: Boolean) =
        recognitionRemoteApiManager.warmUpRecognition(priority, enabled)

    override suspend fun clear() {
        recognitionRemoteApiManager.warmUpCdn()
    }

    /**
     * Returns the elapsed milliseconds only when the test upload succeeded and -1 when it failed,
     * so a negative value means no measurement.
     */
    override suspend fun getTimeMsUploadTestImage(): Long =
        measureTimedValue { recognitionRemoteApiManager.uploadTestImage().toResult() }.let { (result, timedDuration) ->
            val exception = result.exceptionOrNull()
            if (exception == null) timedDuration.inWholeMilliseconds else -1L
        }

    override suspend fun getImage(name: String): Result<Unit> = measureTimedValue {
        recognitionRemoteApiManager.getImage(name).toResult()
    }.let { (result, timedDuration) ->
        Logger.debug("getImage=${name} isSuccess=${result.isSuccess} time=${timedDuration.inWholeMilliseconds}")
        result
    }

    override suspend fun process(query: MineralQuery, image: CompressedImage, numberOfParts: Int): List<Result<Unit>> {
        val bytes = image.data
        require(numberOfParts > 0) { "numberOfParts must > 0" }
        // Split the image bytes into equally sized parts; the last part may be shorter
        val partSize = ceil(bytes.size.toFloat() / numberOfParts).toInt()
        val partsCount = ceil(bytes.size.toFloat() / partSize).toInt()
        val parts = ArrayList<ByteArray>(partsCount)
        for (index in 0 until partsCount) {
            val end = ((index + 1) * partSize).coerceAtMost(bytes.size)
            parts.add(bytes.copyOfRange(index * partSize, end))
        }

        // coroutineScope returns only after every upload started inside it has completed.
        return coroutineScope {
            // Parts upload concurrently as fragments 1..n with retries; results keep part order.
            UploadFragmentsCoroutine(parts, this@RockRecognitionImageRemoteDataSourceImpl, query, image)
                .upload(this)
                .map { (_, result) -> result.map { } }
        }
    }


    override suspend fun uploadBigImage(query: MineralQuery, image: CompressedImage): Result<Unit> {
        val remoteImage = CompressedImageRequest(image.data, image.name, image.mediaType)
        val remoteResult = recognitionRemoteApiManager.uploadImage(query.timestamp, remoteImage)

        return remoteResult.toResult()
    }
}
