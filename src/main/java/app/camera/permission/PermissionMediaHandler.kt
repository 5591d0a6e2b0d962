package app.camera.permission

/**
 * Positive answer of the media rationale dialog: shows the system prompt.
 */
class PermissionMediaHandler(private val listener: CameraPermissionListener) : () -> Unit {

    override fun invoke() {
        listener.requestMediaPermission()
    }
}
