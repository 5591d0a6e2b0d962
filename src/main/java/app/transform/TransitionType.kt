package app.transform

/**
 * How a loaded image replaces the previous drawable.
 */
enum class TransitionType {
    CROSS_FADE,
}
