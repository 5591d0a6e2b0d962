/*
 * Drives a floating subscription banner from its view model's state. setupBanner collects that
 * state while the fragment's view is started, and renderState maps each value to a show,
 * mark-visible or hide step. The defaults object holds the shared logic and calls back through the
 * behaviour, so an implementer's overrides of single steps take effect. Showing animates the card
 * in and moves the state to Playing, while a swipe hides the card and moves the state to Failed.
 */
package app.ui.visibility

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.BaseFragment
import `in`.dpToPx
import kotlinx.coroutines.launch
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner

interface FloatingSubscriptionBannerBehaviour {
    val bannerVm: FloatingSubscriptionBannerWidgetViewModel

    fun showBanner(banner: FloatingSubscriptionBanner) = BannerBehaviourDefaults.animateBannerIn(this, banner)
    /**
     * This only makes the card visible; its alpha is left to the entrance animation.
     */
    fun onBannerShown(banner: FloatingSubscriptionBanner) {
        banner.cardView.visibility = View.VISIBLE
    }
    fun renderState(banner: FloatingSubscriptionBanner, state: FloatingSubscriptionBannerState) =
        BannerBehaviourDefaults.dispatchState(this, banner, state)
    fun hideBanner(banner: FloatingSubscriptionBanner) = BannerBehaviourDefaults.resetBanner(banner)

    /** Follows the banner's state while [fragment]'s view is started. */
    fun setupBanner(fragment: BaseFragment<*>, banner: FloatingSubscriptionBanner) =
        BannerBehaviourDefaults.observeState(this, fragment, banner)

    /** A swipe hides the banner. */
    fun initBannerView(fragment: BaseFragment<*>, banner: FloatingSubscriptionBanner) =
        BannerBehaviourDefaults.bindDismissListener(this, fragment, banner)

    object BannerBehaviourDefaults {
        fun dispatchState(
            behaviour: FloatingSubscriptionBannerBehaviour,
            banner: FloatingSubscriptionBanner,
            state: FloatingSubscriptionBannerState
        ) {
            // A typical path: hideIdleBanner turns Idle into Dismissed, which shows the banner and
            // sets Playing, and that in turn makes the card visible.
            when (state) {
                FloatingSubscriptionBannerState.Idle -> Unit
                FloatingSubscriptionBannerState.Dismissed -> behaviour.showBanner(banner)
                FloatingSubscriptionBannerState.Playing ->
                    behaviour.onBannerShown(banner)

                FloatingSubscriptionBannerState.Failed ->
                    behaviour.hideBanner(banner)
            }
        }

        fun observeState(
            behaviour: FloatingSubscriptionBannerBehaviour,
            fragment: BaseFragment<*>,
            banner: FloatingSubscriptionBanner
        ) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Both child collectors are cancelled when the view drops below STARTED and are
                // relaunched when it returns.
                fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch { fragment.observeEvents(behaviour.bannerVm) }

                    launch {
                        // On each relaunch the StateFlow hands over its current value first, so
                        // the card is re-rendered. A value equal to the previous one is not
                        // emitted again.
                        behaviour.bannerVm.bannerStateFlow.collect { state ->
                            behaviour.renderState(banner, state)
                        }
                    }
                }
            }
        }

        fun resetBanner(banner: FloatingSubscriptionBanner) {
            with(banner) {
                // Any offset left on the card is cleared so it sits at its layout position when
                // next shown. Alpha is not touched here.
                dismissCounter = 1
                cardView.visibility = View.GONE

                cardView.translationX = 0f
                cardView.translationY = 0f
            }
        }

        fun animateBannerIn(
            behaviour: FloatingSubscriptionBannerBehaviour,
            banner: FloatingSubscriptionBanner
        ) {
            // The animation runs only on a fully transparent card. Otherwise the state goes
            // straight to Playing.
            if (banner.cardView.alpha == 0f) {
                banner.isAnimatingIn = true

                // The card starts 20dp low, then fades from 0 to 1 and slides to 0 over 400 ms
                // after a 500 ms delay, so it settles about 900 ms after this call.
                banner.cardView.translationY = 20.dpToPx

                banner.cardView.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(400)
                    .setInterpolator(DecelerateInterpolator())
                    .setStartDelay(500)
                    .withEndAction {
                        // The flag is cleared first so that restoreAlpha actually forces alpha to
                        // 1.
                        banner.isAnimatingIn = false
                        restoreAlpha(banner)
                    }.start()
            }

            // This is set even when no animation runs. The collector then renders Playing, which
            // makes the card visible while it is still fading in.
            behaviour.bannerVm.bannerState.value = FloatingSubscriptionBannerState.Playing
        }

        fun restoreAlpha(banner: FloatingSubscriptionBanner) {
            // Alpha is left alone during an entrance so a running fade is not cut short.
            if (!banner.isAnimatingIn) {
                banner.cardView.alpha = 1f
            }
        }

        fun bindDismissListener(
            behaviour: FloatingSubscriptionBannerBehaviour,
            fragment: BaseFragment<*>,
            banner: FloatingSubscriptionBanner
        ) = banner.setBannerCardOnDismissListener {
            // Setting Failed then renders hideBanner a second time, which repeats the same reset.
            behaviour.hideBanner(banner)
            behaviour.bannerVm.bannerState.value = FloatingSubscriptionBannerState.Failed
        }
    }
}
