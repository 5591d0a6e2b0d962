package app.analytics4

/**
 * The analytics services an event can be sent to; see AnalyticsEvent.providers.
 */
enum class AnalyticsType {
    AMPLITUDE,
    APPSFLYER,
    FIREBASE,
}
