package views

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

/** The system bars' insets of [insets]. */
fun systemBarsInsets(view: View, insets: WindowInsetsCompat): Insets =
    insets.getInsets(WindowInsetsCompat.Type.systemBars())

/** Sets the given margins, keeping the others. */
fun View.updateMargin(top: Int? = null, bottom: Int? = null) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        top?.let { topMargin = it }
        bottom?.let { bottomMargin = it }
    }
}
