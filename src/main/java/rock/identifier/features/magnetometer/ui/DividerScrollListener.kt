/*
 * Ties the divider's visibility to the vertical offset of a NestedScrollView.
 */
package rock.identifier.features.magnetometer.ui

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import rock.identifier.features.magnetometer.ui.databinding.FragmentMagnetometerBinding

/** Shows the divider only while the content is scrolled down. */
class DividerScrollListener(
    private val fragment: MagnetometerFragment,
    private val binding: FragmentMagnetometerBinding,
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Only scrollY is read: at the top (0) the divider hides, and any offset past it shows it.
        binding.divider.isVisible = scrollY > 0
    }
}
