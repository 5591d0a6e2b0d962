/*
 * Translates camera screen, error and tap callbacks into named events on the injected
 * AnalyticsTracker. Each event carries at most one string parameter, built from an enum constant
 * or a fixed value.
 */
package app.analytics5

import analytics6.AnalyticsTracker

class CameraAnalytics(private val analyticEventTracker: AnalyticsTracker) :
    CameraAnalyticsSource {

    override fun logCameraScreen(mode: CameraAnalyticsSource.ScreenMode) {
        // The when has no else branch, so it must cover every ScreenMode, and a new mode needs its
        // own string here; for example, SnapHistory is sent as mode=snap_history.
        val modeStr = when (mode) {
            CameraAnalyticsSource.ScreenMode.MainApp -> "main"
            CameraAnalyticsSource.ScreenMode.Collection -> "collection"
            CameraAnalyticsSource.ScreenMode.RockPageTab -> "tab"
            CameraAnalyticsSource.ScreenMode.SnapHistory -> "snap_history"
            CameraAnalyticsSource.ScreenMode.RetakeRockDescription -> "retake_rock_description"
            CameraAnalyticsSource.ScreenMode.RetakeSnapHistory -> "retake_snap_history"
            CameraAnalyticsSource.ScreenMode.RetakeNoMatches -> "retake_no_matches"
            CameraAnalyticsSource.ScreenMode.RetakeCameraError -> "retake_camera_error"
        }
        analyticEventTracker.logEvent(
            "view_camera_screen",
            Pair("mode", modeStr)
        )
    }

    override fun logCameraError(type: CameraAnalyticsSource.ErrorType) {
        // This mapping is exhaustive like the screen one, so NotARock is reported as
        // type=not_a_rock.
        val errType = when (type) {
            CameraAnalyticsSource.ErrorType.BlurryImage -> "blurry"
            CameraAnalyticsSource.ErrorType.DarkImage -> "dark"
            CameraAnalyticsSource.ErrorType.BrightImage -> "bright"
            CameraAnalyticsSource.ErrorType.SmallImage -> "small"
            CameraAnalyticsSource.ErrorType.NotARock -> "not_a_rock"
        }
        analyticEventTracker.logEvent(
            "view_camera_error",
            Pair("type", errType)
        )
    }

    /**
     * The mode parameter is fixed, so this event always reports the no-matches screen whoever
     * calls it.
     */
    override fun logSearchTap() {
        analyticEventTracker.logEvent(
            "tap_search",
            Pair("mode", "no_matches_screen")
        )
    }

    override fun logPhotoDone() {
        analyticEventTracker.logEvent(
            "action_photo_done"
        )
    }

}
