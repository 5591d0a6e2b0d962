/*
 * Fades and slides the login views together from an animator's float value.
 */
package app.onboarding

import android.animation.ValueAnimator
import android.view.View

class LoginFadeListener(
  private val loginViews: List<View>,
  private val offset: Float,
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val value = animation.animatedValue as Float
    loginViews.forEach { view ->
      view.alpha = value
      // A value of 0.25 with offset 100 shifts each view by 75, and a value of 1 leaves it at
      // rest.
      view.translationY = (1f - value) * offset
    }
  }
}
