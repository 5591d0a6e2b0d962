package app.analytics5

/**
 * Camera screen events: the screen shown (by where it was opened from), image problems, the
 * search link on the no-matches screen and a finished photo.
 */
interface CameraAnalyticsSource {

    fun logCameraScreen(mode: ScreenMode)

    fun logCameraError(type: ErrorType)

    fun logSearchTap()

    fun logPhotoDone()

    enum class ScreenMode {
        MainApp,
        Collection,
        RockPageTab,
        SnapHistory,
        RetakeRockDescription,
        RetakeSnapHistory,
        RetakeNoMatches,
        RetakeCameraError,
    }

    enum class ErrorType {
        BlurryImage,
        DarkImage,
        BrightImage,
        SmallImage,
        NotARock,
    }
}
