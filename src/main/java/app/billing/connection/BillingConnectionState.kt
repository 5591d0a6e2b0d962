package app.billing.connection

/**
 * Whether the device has a network with internet.
 */
enum class BillingConnectionState {
    AVAILABLE,
    UNAVAILABLE,
}
