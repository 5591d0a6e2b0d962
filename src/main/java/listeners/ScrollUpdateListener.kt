package listeners

import android.animation.ValueAnimator
import android.view.View

/**
 * Sets [view]'s height to each animated Int value, so the view grows or shrinks with the animation.
 */
class ScrollUpdateListener(
    private val view: View,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val params = view.layoutParams
        params.height = animation.animatedValue as Int
        // Reassigning layoutParams requests a new layout with the new height.
        view.layoutParams = params
    }
}
