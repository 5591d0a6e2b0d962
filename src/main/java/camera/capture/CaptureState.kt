/*
 * Models the stages of taking a photo as a closed set of states, two of which carry the photo's
 * file.
 */
package camera.capture

import java.io.File

sealed class CaptureState {
    data object Idle : CaptureState()
    data object Capturing : CaptureState()
    data class CapturePhoto(val file: File) : CaptureState()
    data object PhotoProcessing : CaptureState()
    data class CaptureFinished(val file: File) : CaptureState()
}
