/*
 * Resolves UiText into a CharSequence with a Context and builds UiText values from resource ids or
 * text.
 */
package `in`

import android.content.Context
import androidx.annotation.StringRes
import app.dialog2.UiText

internal fun UiText.resolve(context: Context): CharSequence =
    when(this) {
        is UiText.Empty -> ""
        is UiText.TextString -> text
        is UiText.TextRes -> context.getString(resId)
        is UiText.TextPluralResWithValue -> context.resources.getQuantityString(resId, value, value)

        is UiText.TextResFormatted -> {
            // Nested UiText arguments are resolved recursively before formatting.
            val formatArgs = args.map { if (it is UiText) it.resolve(context) else it }.toTypedArray()
            context.getString(resId, *formatArgs)
        }
    }

/**
 * Null arguments become the literal string "null".
 */
internal fun formatArgs(@StringRes resId: Int, vararg args: Any?) =
    UiText.TextResFormatted(resId, args.map { it ?: "null" })

/**
 * Null or empty text both map to UiText.Empty.
 */
internal fun CharSequence?.toUiText() = this?.takeUnless { it.isEmpty() }
    ?.let(UiText::TextString) ?: UiText.Empty
