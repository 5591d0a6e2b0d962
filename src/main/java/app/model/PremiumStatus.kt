package app.model

/**
 * UNDEFINED until the store has answered.
 */
enum class PremiumStatus {
    UNDEFINED,
    PREMIUM,
    NO_PREMIUM,
}
