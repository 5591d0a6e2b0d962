/*
 * Pads the bottom of the no-matches layout root by the bottom inset taken from the window insets
 * each time insets are applied.
 */
package identification.nomatches.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.transform.getInsetsFrom
import app.ui.binding2.LayoutRockIdentificationNoMatchesBinding

class InsetsPaddingListener(private val binding: LayoutRockIdentificationNoMatchesBinding) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBarsInsets = view.getInsetsFrom(windowInsets)
        binding.root.updatePadding(bottom = systemBarsInsets.bottom)
        // Returning the insets as received leaves them unconsumed, so child views still get them.
        return windowInsets
    }
}
