package app.billing.connection

/**
 * Whether the main screen is started.
 */
enum class AppState {
    NOT_INITIALIZED,
    FOREGROUND,
    BACKGROUND,
}
