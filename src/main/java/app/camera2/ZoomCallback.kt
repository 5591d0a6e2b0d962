package app.camera2

/**
 * Applies a pinch-zoom ratio to the bound camera and remembers it.
 */
class ZoomCallback(private val cameraResources: CameraResources) : (Float) -> Unit {

    override fun invoke(ratio: Float) {
        cameraResources.zoomRatio.value = ratio
        cameraResources.camera?.cameraControl?.setZoomRatio(ratio)
    }
}
