/*
 * Reports camera availability from a CameraInfoSource. The two Boolean getters query the source on
 * every read. availableBackCamera reads the source once into a StateFlow held by the given scope.
 */
package app.camera.repository

import app.camera3.CameraInfoSource
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CameraInfoRepositoryImpl(
    scope: CoroutineScope,
    val cameraLocalDataSource: CameraInfoSource
) : CameraInfoRepository {

    override val isBackCameraAvailable: Boolean
        get() = cameraLocalDataSource.getCameraInfo().back.isNotEmpty()

    override val isFlashAvailable: Boolean
        get() = cameraLocalDataSource.hasFlash()

    /**
     * Eagerly starts the lookup when the object is built. The value stays null until the lookup
     * emits, and stays null if the back list is empty; otherwise it is the first back entry.
     */
    override val availableBackCamera = flow {
        val camerasInfo = cameraLocalDataSource.getCameraInfo()
        Logger.broadcaster.debug("camerasInfo=$camerasInfo")
        emit(camerasInfo)
    }
        .map { cameraInfo ->
            cameraInfo.back.firstOrNull()
        }
        .stateIn(scope, SharingStarted.Eagerly, null)
}
