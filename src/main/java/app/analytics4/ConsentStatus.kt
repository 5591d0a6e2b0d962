package app.analytics4

/**
 * The user's data-collection consent state as reported to analytics.
 */
enum class ConsentStatus {
    UNKNOWN,
    REQUIRED,
    NOT_REQUIRED,
    OBTAINED,
}
