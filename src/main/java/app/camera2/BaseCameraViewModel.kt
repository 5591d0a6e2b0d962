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
     * Eagerly started at construction; it stays null until the first emission, so null means not
     * yet known, while Unavailable means the repository gave no info.
     */
    private val _cameraInfo: StateFlow<ResolutionState?> =
        cameraInfoRepository.cameraInfoFlow()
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

    private val _captureState = MutableStateFlow<CaptureState>(CaptureState.Idle)
    private val _galleryImage = MutableStateFlow<ImageContent>(ImageContent.NoImage)
    private val _isCapturing = MutableStateFlow(false)

    val isCapturingFlow: StateFlow<Boolean> = _isCapturing.asStateFlow()
    val captureStateFlow: StateFlow<CaptureState> = _captureState.asStateFlow()
    val lastGalleryImageFlow: StateFlow<ImageContent> = _galleryImage.asStateFlow()
    /**
     * Read once at construction; later changes are not picked up.
     */
    val isCameraSupported: Boolean = cameraInfoRepository.isSupported()

    abstract fun onGalleryImageUri(uri: String)

    abstract suspend fun saveCapture(file: File)

    abstract fun getOutputDirectory(): File

    fun loadLastGalleryImage() {
        viewModelScope.launch {
            // A null or empty URI maps to NoImage. A SecurityException is logged and also yields
            // NoImage; other exceptions are not caught.
            _galleryImage.value = try {
                val uri = galleryImageRepository.getLastImageUri()
                if (!uri.isNullOrEmpty()) ImageContent.Loaded(ImageSource.FromUri(uri))
                else ImageContent.NoImage
            } catch (e: SecurityException) {
                Logger.log(e)
                ImageContent.NoImage
            }
        }
    }

    fun onCaptureStateChanged(state: CaptureState) {
        // Only CapturePhoto and CaptureFinished change state; the other states are set here and
        // ignored as input.
        when (state) {
            is CaptureState.CapturePhoto -> _captureState.value = CaptureState.Capturing
            is CaptureState.Capturing -> Unit
            is CaptureState.PhotoProcessing -> Unit
            is CaptureState.CaptureFinished -> {
                val file = state.file
                viewModelScope.launch {
                    // PhotoProcessing is published before the save suspends, and Idle only after
                    // saveCapture returns. If it throws, Idle is not set.
                    _captureState.value = CaptureState.PhotoProcessing
                    saveCapture(file)
                    _captureState.value = CaptureState.Idle
                }
            }
            is CaptureState.Idle -> Unit
        }
    }

}
