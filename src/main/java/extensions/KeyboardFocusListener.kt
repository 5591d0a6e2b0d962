/*
 * A one-shot global focus listener: when the watched input gains focus, it asks the window insets
 * controller to show the IME and then unregisters itself.
 */
package extensions

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.core.view.WindowInsetsCompat

/**
 * Shows the keyboard once [input] gains focus, then stops listening.
 */
class KeyboardFocusListener(
    private val activity: Activity,
    private val input: View,
    private val window: Window,
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Identity check: only that exact view triggers; focus moving anywhere else is ignored and
        // the listener stays registered.
        if (newFocus === input) {
            activity.getWindowInsetsController(input, window).show(WindowInsetsCompat.Type.ime())
            input.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        }
    }
}
