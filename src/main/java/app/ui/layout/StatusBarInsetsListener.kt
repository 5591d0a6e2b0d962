/*
 * Gives a status-bar spacer view the height of the status area. When insets arrive, the top value
 * read through getInsetsFrom becomes the view's top padding, while its other padding stays as it
 * was. The insets are passed back untouched.
 */
package app.ui.layout

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.transform.getInsetsFrom
import rock.identifier.core.ui.view.SpaceLikeStatusBarView

class StatusBarInsetsListener(
    private val statusBar: SpaceLikeStatusBarView
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemWindowInsets = view.getInsetsFrom(windowInsets)
        val barView = statusBar
        val paddingLeft = barView.paddingLeft
        val paddingRight = barView.paddingRight
        val paddingBottom = barView.paddingBottom
        barView.setPadding(paddingLeft, systemWindowInsets.top, paddingRight, paddingBottom)
        return windowInsets
    }
}
