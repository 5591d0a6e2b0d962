package text

import app.dialog2.UiText

/** A text for the screen; Empty for a null or blank string. */
fun String?.textOf(): UiText = if (isNullOrBlank()) UiText.Empty else UiText.TextString(this)
