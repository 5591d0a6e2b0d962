package app.camera.permission

/**
 * A screen that can show the system prompt for the camera or media permission.
 */
interface CameraPermissionListener {
    fun requestCameraPermission()

    fun requestMediaPermission()
}
