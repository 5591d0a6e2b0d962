package app.camera2

import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraResources {
    var preview: Preview? = null
    var imageCapture: ImageCapture? = null
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * One thread, so work queued here runs one task at a time, in order.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    var camera: Camera? = null

    /**
     * Default range is 1x to 3x until replaced; zoomRatio starts at the lower bound.
     */
    var zoomRange: ClosedFloatingPointRange<Float> = 1.0f..3.0f
    val zoomRatio: MutableStateFlow<Float> = MutableStateFlow(1.0f)

    /**
     * Writes a picture into file on the camera executor; onFinished runs there once the save ends,
     * whether it succeeded or failed. Nothing happens while no ImageCapture is bound.
     */
    fun takePhoto(file: File, onFinished: () -> Unit) {
        val imageCapture = imageCapture ?: return
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
        imageCapture.takePicture(outputOptions, cameraExecutor, CaptureResultCallback(onFinished))
    }
}
