/*
 * Turns app bar scroll offsets into a collapse fraction and a collapsed flag for subclasses. Every
 * offset change reports the fraction. onCollapsedChanged fires only when the state flips; because
 * collapsed starts as null, the first call always reports.
 */
package app.ui.appbar

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarOffsetListener(val toolbarOffset: Int) : AppBarLayout.OnOffsetChangedListener {
    var collapsed : Boolean? = null

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // range is the scroll distance left above toolbarOffset. For example, height 400 and
        // toolbarOffset 150 give a range of 250, so an offset of -125 reports 0.5, and -250 or
        // beyond counts as collapsed.
        val range = appBarLayout.height - toolbarOffset
        updateOffset(abs(verticalOffset).toFloat() / range)
        if (abs(verticalOffset) >= range) {
            if (collapsed != true) {
                collapsed = true
                onCollapsedChanged(true)
            }
        } else if (collapsed != false) {
            collapsed = false
            onCollapsedChanged(false)
        }
    }

    abstract fun updateOffset(posOffset: Float)
    abstract fun onCollapsedChanged(collapsed: Boolean)
}
