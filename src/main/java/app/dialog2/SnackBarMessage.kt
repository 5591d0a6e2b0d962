package app.dialog2

/**
 * A snackbar text with its duration and action text; an [actionString] of [UiText.Empty] shows no
 * action button. Subclasses carry what the action needs.
 */
open class SnackBarMessage(
    val message: UiText,
    val duration: SnackBarDuration,
    val actionString: UiText,
) {

    enum class SnackBarDuration {
        SHORT,
        LONG,
    }
}
