/*
 * Switches a window's navigation bar between fully transparent and a semi-transparent color from
 * resources, through a static companion function that needs only the Window.
 */
package app.insets

import android.app.Activity
import android.graphics.Color
import android.view.Window
import rock.identifier.stone.gem.crystal.mineral.R
import androidx.core.view.WindowCompat

class NavigationBarColorHelper(val activityProvider: () -> Activity) {

    companion object {
        @JvmStatic
        fun applyNavigationBarColor(window: Window, transparent: Boolean) {
            val currentColor = window.navigationBarColor
            val shouldBeTransparent = transparent
            val isCurrentlyTransparent = currentColor == Color.TRANSPARENT
            // The window is changed only when the wanted state differs from the current one. For
            // example, transparent=true on an already transparent bar changes nothing, and the
            // edge-to-edge call below is skipped too.
            if (shouldBeTransparent != isCurrentlyTransparent) {
                window.navigationBarColor = if (transparent) {
                    Color.TRANSPARENT
                } else {
                    window.decorView.context.getColor(R.color.semi_transparent_navigation_bar_bg)
                }

                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }
    }
}
