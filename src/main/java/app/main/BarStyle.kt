package app.main

/**
 * Style of a system bar: LIGHT bars carry dark icons, DARK bars light icons.
 */
enum class BarStyle {
    LIGHT,
    DARK,
}
