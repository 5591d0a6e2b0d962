package identification.result

import app.analytics5.CameraAnalyticsSource
import identification.IdentificationError

/**
 * One-to-one mapping to analytics error types. This when has no else branch, so a new
 * IdentificationError must be added here.
 */
fun IdentificationError.toRockType(): CameraAnalyticsSource.ErrorType = when (this) {
    IdentificationError.BLUR -> CameraAnalyticsSource.ErrorType.BlurryImage
    IdentificationError.DARK -> CameraAnalyticsSource.ErrorType.DarkImage
    IdentificationError.BRIGHT -> CameraAnalyticsSource.ErrorType.BrightImage
    IdentificationError.SMALL -> CameraAnalyticsSource.ErrorType.SmallImage
    IdentificationError.NOT_A_ROCK -> CameraAnalyticsSource.ErrorType.NotARock
}
