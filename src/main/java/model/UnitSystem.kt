package model

/** The measurement units shown to the user. */
enum class UnitSystem {
    METRIC,
    IMPERIAL,
    IMPERIAL_US,
}
