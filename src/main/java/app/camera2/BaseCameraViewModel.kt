/*
 * Holds camera screen state as StateFlows: back camera resolution, gallery thumbnail, torch flag
 * and a capture state machine. capturePhoto moves a capture from Idle to CapturePhoto(file). When
 * onCaptureStateChanged sees that state it moves to Capturing. onPhotoCaptured then feeds in
 * CaptureFinished, which leads to PhotoProcessing while the subclass's saveCapture runs, and
 * finally back to Idle. Subclasses supply the output file, the saving and the handling of gallery
 * URIs.
 */
package app.camera2

import android.util.Size
import androidx.lifecycle.viewModelScope
import app.camera.repository.CameraInfoRepository
import app.dialog2.ImageContent
import app.dialog2.ImageSource
import app.gallery.data.GalleryImageRepository
import app.logging.Logger
import app.navigation.BaseNavigationViewModel
import camera.capture.CaptureState
import camera.capture.ResolutionState
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

abstract class BaseCameraViewModel(
    cameraInfoRepository: CameraInfoRepository,
    val galleryImageRepository: GalleryImageRepository,
) : BaseNavigationViewModel() {

    /**
     * A null repository value maps to Unavailable, otherwise to the camera's maximum resolution.
     * The initial null means not yet known, and Eagerly starts collecting at construction.
     */
    val cameraInfo: StateFlow<ResolutionState?> =
        cameraInfoRepository.availableBackCamera
            .map { result ->
                if (result == null) ResolutionState.Unavailable
                else with(result.maxResolution) {
                    ResolutionState.Available(Size(width, height))
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = null
            )

    internal val captureState = MutableStateFlow<CaptureState>(CaptureState.Idle)
    private val _galleryImage = MutableStateFlow<ImageContent>(ImageContent.NoImage)
    private val _isCapturing = MutableStateFlow(false)

    val isCapturingFlow: StateFlow<Boolean> = _isCapturing.asStateFlow()
    val captureStateFlow: StateFlow<CaptureState> = captureState.asStateFlow()
    val lastGalleryImageFlow: StateFlow<ImageContent> = _galleryImage.asStateFlow()
    val isCameraSupported: Boolean = cameraInfoRepository.isBackCameraAvailable

    /**
     * Whether the device has a flash to use as torch; read once at construction.
     */
    val isTorchSupported: Boolean = cameraInfoRepository.isFlashAvailable

    private val _torchState = MutableStateFlow(false)
    val torchState: StateFlow<Boolean> = _torchState.asStateFlow()

    fun toggleTorch() {
        _torchState.value = !_torchState.value
    }

    /**
     * Asks the screen to take a photo into a new file; ignored unless idle.
     */
    fun capturePhoto() {
        // Any state other than Idle drops the request, so a second capture cannot start before the
        // first is saved.
        if (captureState.value != CaptureState.Idle) {
            return
        }
        // The File returned by getOutputDirectory is carried in the state for the screen to write
        // into.
        captureState.value = CaptureState.CapturePhoto(getOutputDirectory())
    }

    /**
     * Called once the camera has written the photo into file.
     */
    fun onPhotoCaptured(file: File) {
        onCaptureStateChanged(CaptureState.CaptureFinished(file))
    }

    abstract fun onGalleryImageUri(uri: String)

    abstract suspend fun saveCapture(file: File)

    abstract fun getOutputDirectory(): File

    fun loadLastGalleryImage() {
        viewModelScope.launch {
            // Null or empty URIs and a SecurityException give NoImage; other exceptions are not
            // caught here.
            _galleryImage.value = try {
                val uri = galleryImageRepository.getLastImageUri()
                if (!uri.isNullOrEmpty()) ImageContent.ImageComplex(ImageSource.Local(uri))
                else ImageContent.NoImage
            } catch (e: SecurityException) {
                Logger.broadcaster.debugSecurity(e)
                ImageContent.NoImage
            }
        }
    }

    fun onCaptureStateChanged(state: CaptureState) {
        // Only CapturePhoto and CaptureFinished change anything; the other states are ignored.
        when (state) {
            is CaptureState.CapturePhoto -> captureState.value = CaptureState.Capturing
            is CaptureState.Capturing -> Unit
            is CaptureState.PhotoProcessing -> Unit
            is CaptureState.CaptureFinished -> {
                val file = state.file
                viewModelScope.launch {
                    captureState.value = CaptureState.PhotoProcessing
                    saveCapture(file)
                    // Idle is restored only after saveCapture returns, which keeps capturePhoto
                    // blocked while saving.
                    captureState.value = CaptureState.Idle
                }
            }
            is CaptureState.Idle -> Unit
        }
    }

}
