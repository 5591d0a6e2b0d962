package app.camera.permission

/**
 * Positive answer of the camera rationale dialog: shows the system prompt.
 */
class PermissionCameraHandler(private val listener: CameraPermissionListener) : () -> Unit {

    override fun invoke() {
        listener.requestCameraPermission()
    }
}
