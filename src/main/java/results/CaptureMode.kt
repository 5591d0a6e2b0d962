package results

/**
 * Where the paywall was opened from; travels by name in arguments and results. The HTML banner
 * paywall picks its banner event by ordinal (SnDynamicSubscriptionFragment), so the order stays.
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
}
