package app.recognition.data

import app.recognition.model.CompressedImage
import app.recognition.model.MineralQuery

/** Image uploads of a recognition: warm-up, speed test, fragments and the full-size image. */
interface TaskQueue {
    suspend fun setPriority(priority: Int, enabled: Boolean)

    suspend fun clear()

    suspend fun getTimeMsUploadTestImage(): Long

    suspend fun getImage(name: String): Result<Unit>

    suspend fun process(query: MineralQuery, image: CompressedImage, numberOfParts: Int): List<Result<Unit>>

    suspend fun uploadBigImage(query: MineralQuery, image: CompressedImage): Result<Unit>
}
