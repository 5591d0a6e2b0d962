package app.transform

import android.text.StaticLayout
import android.view.View
import android.widget.TextView
import app.dialog2.UiText
import `in`.resolve

/**
 * Builds a static layout for a text.
 *
 * @param content The text to build a static layout for.
 * @param width The width of the text.
 * @return The static layout for the text.
 */
fun TextView.buildStaticLayout(content: CharSequence, width: Int): StaticLayout {
    // Copies the view's paint, spacing, padding, break and hyphenation settings so the layout
    // measures text as this TextView would at that width.
    return StaticLayout.Builder.obtain(content, 0, content.length, paint, width)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .setIncludePad(includeFontPadding)
        .setBreakStrategy(breakStrategy)
        .setHyphenationFrequency(hyphenationFrequency)
        .build()
}

/**
 * ### Smart Text Binder Extensions
 * Automatically resolves [UiText] based on the view's current context.
 */

/**
 * Binds text to [TextView].
 */
fun TextView.bindText(textUi: UiText) {
    text = textUi.resolve(context)
}

/**
 * Binds text and hides view if it is [UiText.Empty].
 */
fun TextView.bindTextOrHide(textUi: UiText) {
    // Only an exact Empty hides the view; other values resolving to empty text stay visible.
    if (textUi == UiText.Empty) {
        visibility = View.GONE
    } else {
        // Set explicitly so an earlier Empty binding does not leave the view hidden.
        visibility = View.VISIBLE
        text = textUi.resolve(context)
    }
}
