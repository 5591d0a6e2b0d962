package common

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/**
 * Lets the fragment's window draw behind the status and navigation bars; the screen pads its own
 * views with the system-bar insets.
 */
fun applySystemBars(fragment: Fragment) {
    WindowCompat.setDecorFitsSystemWindows(fragment.requireActivity().window, false)
}
