package app.onboarding

import app.dispatch.DismissListener
import app.onboarding.databinding.ItemOnboardingPage1Binding
import app.ui.visibility.ComponentVisibility
import app.ui.visibility.FloatingSubscriptionBannerBehaviour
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
        // Without a dismiss listener nothing is hidden. The casts throw if the listener or its
        // behaviour has another type.
        target.dismissListener?.let { listener ->
          val behaviour =
            (listener as DismissListener).behaviour as FloatingSubscriptionBannerBehaviour
          behaviour.viewModel.visibility.value = ComponentVisibility.Hidden
        }
      }
    }
  }
}
