/*
 * Builds WindowInsetsControllerCompat instances for a window, and measures the window width left
 * after the side system bars.
 */
package extensions

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.core.view.WindowInsetsControllerCompat

public fun Activity.getWindowInsetsController(view: View, currentWindow: Window): WindowInsetsControllerCompat {
    return WindowInsetsControllerCompat(currentWindow, view)
}

public fun getActivityInsetsController(activity: Activity): WindowInsetsControllerCompat {
    return activity.getWindowInsetsController(
        activity.window.decorView,
        activity.window,
    )
}

public fun Activity.getContentWidth(): Int {
    // WindowManager.currentWindowMetrics exists only from API 30. For example, bounds 1080 wide
    // with a 126px right-side navigation bar give 954.
    val context = windowManager.currentWindowMetrics
    val insets = context.windowInsets.getInsets(WindowInsets.Type.systemBars())

    return context.bounds.width() - (insets.left + insets.right)
}
