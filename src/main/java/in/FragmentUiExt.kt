package `in`

import android.content.res.Resources
import android.util.TypedValue
import androidx.fragment.app.Fragment
import o9.n_2

/**
 * System display metrics are used, so per-context density overrides have no effect.
 */
internal val Int.dpToPx: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

internal fun Fragment.applyEnterReturnTransitions() {
    enterTransition = n_2(true)
    returnTransition = n_2(false)
}

internal fun Fragment.applyExitReenterTransitions() {
    exitTransition = n_2(true)
    reenterTransition = n_2(false)
}
