/*
 * Small View helpers that read system-bar insets, get an inflater for the view's context, and
 * rewrite margins in place.
 */
package app.transform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * With null window insets, the result is Insets.NONE, all zero.
 */
fun View.getInsetsFrom(windowInsets: WindowInsetsCompat?): Insets =
    windowInsets?.getInsets(WindowInsetsCompat.Type.systemBars()) ?: Insets.NONE

val View.insets: Insets
    get() {
        // Root insets are null while the view is detached, so zero insets are returned then.
        return getInsetsFrom(ViewCompat.getRootWindowInsets(this))
    }

fun View.inflaterOf(): LayoutInflater{
    return LayoutInflater.from(context)
}

/**
 * the function to set the margin of this View in pixels
 */
fun View.setMargins(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.leftMargin = left
        it.topMargin = top
        it.rightMargin = right
        it.bottomMargin = bottom
        // Reassigning layoutParams makes the view request a new layout. If the params are not
        // MarginLayoutParams, nothing changes.
        layoutParams = it
    }
}
