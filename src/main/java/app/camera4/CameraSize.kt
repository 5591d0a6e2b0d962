package app.camera4

/**
 * One output size of a camera, stored with the shorter side as width.
 */
data class CameraSize(
    val width: Int,
    val height: Int
)
