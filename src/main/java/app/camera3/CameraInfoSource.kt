package app.camera3

import app.camera4.CameraInfoSides

/**
 * Reads what the device's cameras offer.
 */
interface CameraInfoSource {
    fun hasFlash(): Boolean

    fun getCameraInfo(): CameraInfoSides
}
