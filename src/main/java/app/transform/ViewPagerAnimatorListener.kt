package app.transform

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/**
 * Fake-drags [viewPager] by the distance the animated value moved since the previous frame.
 */
class ViewPagerAnimatorListener(
    private val previousValue: Ref.IntRef,
    private val viewPager: ViewPager2,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val currentValue = valueAnimator.animatedValue as Int
        // Example: previous 40, current 50 gives dx -10; the sign is inverted relative to the
        // animated value.
        val dx =
            -(currentValue - previousValue.element).toFloat()

        // Move the pages based on the offset
        viewPager.fakeDragBy(dx)

        // Stored so the next frame drags only by its own increment.
        previousValue.element = currentValue
    }
}
