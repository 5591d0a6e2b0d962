/*
 * Fragment helpers that measure the content width, hide the soft keyboard, and build snackbars
 * from SnackBarMessage. Each helper relies on requireActivity, requireView or requireContext, so
 * it must run while the fragment is attached. makeSnackbar returns the Snackbar unshown, so the
 * caller must call show().
 */
package extensions

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import app.navigation.BaseFragment
import rock.identifier.stone.gem.crystal.mineral.R
import app.dialog2.SnackBarMessage
import app.dialog2.UiText
import `in`.resolve

public fun Fragment.getFragmentContentWidth(): Int {
    return requireActivity().getContentWidth()
}

public fun Fragment.hideKeyboard(
    view: View? = null,
    window: Window = requireActivity().window,
    clearFocus: Boolean = true,
) {
    val activity = requireActivity()
    // The controller is bound to the given view, else to the focused view, else to the window's
    // decor view.
    val controller = activity.getWindowInsetsController(
        view ?: activity.currentFocus ?: window.decorView,
        window,
    )
    controller.hide(WindowInsetsCompat.Type.ime())
    // Focus is cleared only on the given or focused view, never on the decor view. With neither
    // present, nothing is cleared.
    if (clearFocus) {
        (view ?: activity.currentFocus)?.clearFocus()
    }
}

public fun BaseFragment<*>.makeSnackbar(
    snackBarMessageUi: SnackBarMessage,
    view: View = requireView(),
    anchor: View? = null,
    action: (() -> Unit)? = null,
): Snackbar {
    val duration = when (snackBarMessageUi.duration) {
        SnackBarMessage.SnackBarDuration.SHORT -> BaseTransientBottomBar.LENGTH_SHORT
        SnackBarMessage.SnackBarDuration.LONG -> BaseTransientBottomBar.LENGTH_LONG
    }
    val message = snackBarMessageUi.message.resolve(requireContext())
    val snackbar = Snackbar.make(view, message, duration)

    if (anchor != null) {
        snackbar.setAnchorView(anchor)
    }

    // The action button is added only when actionString differs from UiText.Empty. A null action
    // still gives a button, which just dismisses the snackbar.
    if (snackBarMessageUi.actionString != UiText.Empty) {
        val buttonTextColor = view.context.getColor(R.color.secondary_blue)
        snackbar.setActionTextColor(buttonTextColor)
        val text = snackBarMessageUi.actionString.resolve(requireContext())
        snackbar.setAction(text) {
            action?.invoke()
        }
    }

    return snackbar
}
