/*
 * Adapts CameraX's image-saved callback so the same onFinished action runs whether saving succeeds
 * or fails, with the error logged first on failure.
 */
package app.camera2

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.logging.Logger

class CaptureResultCallback(
    private val onFinished: () -> Unit,
) : ImageCapture.OnImageSavedCallback {
    override fun onError(exception: ImageCaptureException) {
        Logger.broadcaster.error("CaptureCallback.onError", exception)
        onFinished.invoke()
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        onFinished.invoke()
    }
}
