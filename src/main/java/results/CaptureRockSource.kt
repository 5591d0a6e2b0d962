package results

/**
 * Where the capture screen was opened from.
 */
enum class CaptureRockSource {
    MAIN,
    TAB,
    RETAKE_CAMERA_ERROR,
    RETAKE_RESULT,
    RETAKE_NO_MATCHES,
    RETAKE_RESULT_HISTORY,
    RETAKE_ROCK_INFO,
    SNAP_HISTORY,
    COLLECTION,
}
