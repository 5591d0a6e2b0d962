/*
 * Converts dp to pixels and sets Material shared-axis X transitions on a fragment, with enter and
 * exit moving forward and return and reenter moving backward.
 */
package `in`

import android.content.res.Resources
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis

/**
 * Uses the system display metrics, so at density 2.0, 16.dpToPx gives 32f.
 */
internal val Int.dpToPx: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

internal fun Fragment.applyEnterReturnTransitions() {
    enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
}

internal fun Fragment.applyExitReenterTransitions() {
    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
}
