package results

/**
 * Where the paywall was opened from; travels by name in arguments and results.
 */
enum class CaptureMode {
    ACCOUNT,
    ADD_COLLECTION_LIMIT,
    ADD_ROCK_TO_COLLECTION_LIMIT,
    ADD_TO_COLLECTION_LIMIT,
    APP_EXPAND,
    APP_LAUNCH,
    APP_LAUNCHES,
    CAMERA,
    CAMERA_HISTORY,
    CAMERA_RECOGNITION_LIMITS,
    CAROUSEL,
    COLLECTION,
    MAIN,
    ONBOARDING,
    ROCK_IDENTIFY_COUNT_LIMIT,
    ROCK_INFO,
    SEARCH,
    SNAP_HISTORY,
    SPECIAL_OFFER,
}
