package recognition2

import app.capture.ui.ImageSource
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import kotlinx.coroutines.flow.StateFlow

/** One recognition's session with the server: config and warm-up, upload, result, metrics. */
interface RockRecognitionRepository {
    /** Side of the image to upload; the config replaces the default 960. */
    val stateFlow: StateFlow<Int>

    suspend fun clearRecognition(query: MineralQuery)

    suspend fun submitFeedback(query: MineralQuery, imagePath: String, source: ImageSource): Result<Unit>

    suspend fun fetchRecognition(query: MineralQuery, prem: Boolean): Result<RecognitionContent>

    suspend fun recognizeRock(query: MineralQuery)

    fun runUploadBigImageWork(trackingTs: MineralQuery, imagePath: String)

    suspend fun loadMetrics(query: MineralQuery)
}
