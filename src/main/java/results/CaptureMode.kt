package results

/**
 * Where the paywall was opened from; travels by name in arguments and results. The order of the
 * first 14 is fixed: the SN paywall picks its banner event by ordinal (SnDynamicSubscriptionFragment).
 */
enum class CaptureMode {
    ONBOARDING,
    MAIN,
    ACCOUNT,
    CAROUSEL,
    SNAP_HISTORY,
    CAMERA_RECOGNITION_LIMITS,
    COLLECTION,
    ADD_COLLECTION_LIMIT,
    ADD_ROCK_TO_COLLECTION_LIMIT,
    SEARCH,
    ROCK_INFO,
    APP_LAUNCH,
    APP_EXPAND,
    SPECIAL_OFFER,
    APP_LAUNCHES,
    CAMERA,
    CAMERA_HISTORY,
    ROCK_IDENTIFY_COUNT_LIMIT,
    ADD_TO_COLLECTION_LIMIT,
}
