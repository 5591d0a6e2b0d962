/*
 * Pushes a TitleBarView's content below the status area. The top inset read through getInsetsFrom
 * becomes its top padding each time insets are applied. Side and bottom padding are kept, and the
 * insets are returned unconsumed.
 */
package app.ui.layout

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.transform.getInsetsFrom
import rock.identifier.core.ui.view.TitleBarView

class TitleBarInsetsListener(
    private val titleBar: TitleBarView
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemWindowInsets = view.getInsetsFrom(windowInsets)
        val barView = titleBar
        val paddingLeft = barView.paddingLeft
        val paddingRight = barView.paddingRight
        val paddingBottom = barView.paddingBottom
        barView.setPadding(paddingLeft, systemWindowInsets.top, paddingRight, paddingBottom)
        return windowInsets
    }
}
