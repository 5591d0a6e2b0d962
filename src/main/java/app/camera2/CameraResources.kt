package app.camera2

import androidx.camera.core.ImageCapture
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraResources {
    var preview: b0.o0_2? = null
    var imageCapture: ImageCapture? = null
    var cameraProvider: p0.b_2? = null
    /**
     * One thread, so work queued here runs one task at a time, in order.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    var camera: p0.e_2? = null

    /**
     * Default range is 1x to 3x until replaced; zoomRatio starts at the lower bound.
     */
    var zoomRange: ClosedFloatingPointRange<Float> = 1.0f..3.0f
    val zoomRatio: MutableStateFlow<Float> = MutableStateFlow(1.0f)
}
