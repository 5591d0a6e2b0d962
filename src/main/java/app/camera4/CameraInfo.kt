/*
 * Immutable description of one camera lens, its sizes and extremes.
 */
package app.camera4

data class CameraInfo(
    val type: LensFacing,
    val supportedResolutions: List<CameraSize>,
    val maxResolution: CameraSize,
    val minResolution: CameraSize
)
