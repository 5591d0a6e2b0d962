/*
 * Computes the app bar's collapsed height in pixels as the theme's actionBarSize plus the top
 * inset plus 16 dp of padding.
 */
package app.ui.appbar

import android.util.TypedValue
import app.transform.insets
import `in`.dpToPx
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.roundToInt

fun AppBarLayout.getCollapsedHeight(): Int {
    val insets = this.insets
    val context = this.context
    val toolbarOffset = TypedValue()
    context.theme.resolveAttribute(android.R.attr.actionBarSize, toolbarOffset, true)
    val actionBarHeight = TypedValue.complexToDimensionPixelSize(
        toolbarOffset.data,
        context.resources.displayMetrics
    )
    // The padding stays fractional until the final rounding; at density 2.625, 16 dp gives 42 px.
    val toolbarOffsetPadding = 16.dpToPx
    return actionBarHeight + insets.top + toolbarOffsetPadding.roundToInt()
}
