package app.camera.permission

/**
 * A permission the capture screen is about to ask for.
 */
enum class PermissionRequest {
    Camera,
    Media
}
