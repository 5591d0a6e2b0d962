package app.insets

import viewtree.a1_2
import viewtree.z0_2

/**
 * Passes the bottom IME inset to [onImeHeightChanged] while window insets animate.
 */
class ImeHeightListener(
    val onImeHeightChanged: (heightG: Int?) -> Unit,
) : z0_2.b_2() {
    override fun c(insets: a1_2, runningAnimations: List<z0_2>): a1_2 {
        // Inset type 8 is the IME
        val imeHeight = insets.a.f(8).d
        // Called on each insets update, so heights between hidden and shown arrive during the
        // animation.
        onImeHeightChanged(imeHeight)
        // Returned unchanged so other handlers still see them.
        return insets
    }
}
