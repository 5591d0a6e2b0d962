package app.camera4

/**
 * Which side of the device a camera faces.
 */
enum class LensFacing {
    FRONT,
    BACK
}
