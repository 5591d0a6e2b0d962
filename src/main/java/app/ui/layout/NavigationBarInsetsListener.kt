/*
 * Sizes a navigation-bar spacer view from window insets. Each time insets are applied, the bottom
 * value read through getInsetsFrom becomes the view's top padding. Its left, right and bottom
 * padding are kept.
 */
package app.ui.layout

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.transform.getInsetsFrom
import rock.identifier.core.ui.view.SpaceLikeNavigationBarView

class NavigationBarInsetsListener(
    private val navigationBar: SpaceLikeNavigationBarView
) : OnApplyWindowInsetsListener {

    // The bottom inset is applied as top padding so the view takes the navigation bar's height
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemWindowInsets = view.getInsetsFrom(windowInsets)
        val barView = navigationBar
        val paddingLeft = barView.paddingLeft
        val paddingRight = barView.paddingRight
        val paddingBottom = barView.paddingBottom
        barView.setPadding(paddingLeft, systemWindowInsets.bottom, paddingRight, paddingBottom)
        // The insets are returned unchanged, so this listener consumes none of them.
        return windowInsets
    }
}
