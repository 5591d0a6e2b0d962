/*
 * Display text is held as literal characters, a string or plural resource id, or a resource id
 * with format arguments. Empty stands for no text.
 */
package app.dialog2

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

sealed class UiText {

    data class TextString(val text: CharSequence) : UiText()

    data class TextRes(@StringRes val resId: Int) : UiText()

    data class TextPluralResWithValue(
        @PluralsRes val resId: Int,
        val value: Int,
    ) : UiText()

    data class TextResFormatted(
        @StringRes val resId: Int,
        val args: List<Any>,
    ) : UiText()

    data object Empty : UiText()
}
