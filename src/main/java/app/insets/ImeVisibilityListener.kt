package app.insets

import android.view.View
import viewtree.a1_2
import viewtree.z_2

/**
 * Reports whether the IME is visible, together with its bottom inset, to [onImeVisibilityChanged].
 */
class ImeVisibilityListener(
    val onImeVisibilityChanged: (visible: Boolean, height: Int) -> Unit,
) : z_2 {
    override fun a(
        view: View,
        insets: a1_2,
    ): a1_2 {
        // Inset type 8 is the IME
        if (insets.a.o(8)) {
            onImeVisibilityChanged(true, insets.a.f(8).d)
        } else {
            // A hidden IME always reports height 0, whatever the inset holds.
            onImeVisibilityChanged(false, 0)
        }
        // Passed on unconsumed for other listeners.
        return insets
    }
}
