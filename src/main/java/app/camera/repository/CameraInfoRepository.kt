package app.camera.repository

import app.camera4.CameraInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * The back camera the capture screen uses, if the device has one.
 */
interface CameraInfoRepository {
    val isBackCameraAvailable: Boolean

    val availableBackCamera: StateFlow<CameraInfo?>

    val isFlashAvailable: Boolean
}
