package app.onboarding

import app.onboarding.databinding.ItemOnboardingPage1Binding
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner

/**
 * Any other target type makes run do nothing.
 */
class DeferredAction(private val target: Any) : Runnable {
  override fun run() {
    when (target) {
      is ItemOnboardingPage1Binding -> {
        target.scanAnimationView.playAnimation()
        target.root.transitionToEnd()
      }
      is FloatingSubscriptionBanner -> {
        // Without a dismiss listener nothing is hidden; the listener hides the banner.
        target.dismissListener?.invoke()
      }
    }
  }
}
