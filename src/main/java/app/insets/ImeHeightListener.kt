package app.insets

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Passes the bottom IME inset to [onImeHeightChanged] while window insets animate.
 */
class ImeHeightListener(
    val onImeHeightChanged: (heightG: Int?) -> Unit,
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        // Inset type 8 is the IME
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Called on each insets update, so heights between hidden and shown arrive during the
        // animation.
        onImeHeightChanged(imeHeight)
        // Returned unchanged so other handlers still see them.
        return insets
    }
}
