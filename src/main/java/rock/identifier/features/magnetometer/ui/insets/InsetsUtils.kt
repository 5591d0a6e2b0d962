package rock.identifier.features.magnetometer.ui.insets

import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import views.systemBarsInsets

/** The magnetometer screen draws under the system bars and pads its content clear of them. */
object InsetsUtils {
    fun setupEdgeToEdge(fragment: Fragment) {
        val root = fragment.requireView()
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val bars = systemBarsInsets(view, insets)
            view.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }
    }

    fun applyWindowPadding(fragment: Fragment) {
        fragment.view?.let { ViewCompat.requestApplyInsets(it) }
    }
}
