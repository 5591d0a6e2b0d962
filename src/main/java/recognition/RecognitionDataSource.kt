package recognition

import app.recognition.model.MineralQuery
import app.capture.ui.ImageSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * Runs rock recognitions for the identification flow.
 */
interface RecognitionDataSource {
    /** Minimum side in pixels that an image must have to be recognized. */
    fun observeRecognitionCount(): StateFlow<Int>

    fun startRecognition(
        croppedImagePath: String,
        originalImagePath: String,
        source: ImageSource
    ): Job?

    fun getRecognitionSettings(): MineralQuery

    /** Clears the earlier recognition and prepares the query of a new one. */
    fun initRecognitionData()

    fun cancelRecognition(trackingTs: MineralQuery)

    fun observeRecognitions(): StateFlow<RecognitionState>

    /** Called when the network comes back, to retry a setup that failed offline. */
    fun onConnectionAvailable()
}
