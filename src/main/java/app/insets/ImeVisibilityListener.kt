package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Reports whether the IME is visible, together with its bottom inset, to [onImeVisibilityChanged].
 */
class ImeVisibilityListener(
    val onImeVisibilityChanged: (visible: Boolean, height: Int) -> Unit,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Inset type 8 is the IME
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            onImeVisibilityChanged(true, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
        } else {
            // A hidden IME always reports height 0, whatever the inset holds.
            onImeVisibilityChanged(false, 0)
        }
        // Passed on unconsumed for other listeners.
        return insets
    }
}
