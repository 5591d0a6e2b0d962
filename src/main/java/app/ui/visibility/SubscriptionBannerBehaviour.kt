/*
 * Ties a subscription banner card in a fragment to SubscriptionBannerWidgetViewModel. Implementers
 * supply the view model and how visibility is applied, and setupSubscriptionBannerData connects
 * both to the fragment's view lifecycle.
 */
package app.ui.visibility

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.BaseFragment
import kotlinx.coroutines.launch
import rock.identifier.core.ui.view.subs.SubscriptionBannerCard

interface SubscriptionBannerBehaviour {
    val subscriptionBannerViewModel: SubscriptionBannerWidgetViewModel

    fun setBannerVisible(subsBannerCard: SubscriptionBannerCard, visible: Boolean)

    fun BaseFragment<*>.setupSubscriptionBannerData(subsBannerCard: SubscriptionBannerCard) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it returns.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeEvents(subscriptionBannerViewModel) }
                launch {
                    // A StateFlow replays its current value, so each relaunch reapplies the
                    // banner's visibility at once.
                    subscriptionBannerViewModel.premiumState.collect { visible ->
                        setBannerVisible(subsBannerCard, visible)
                    }
                }
            }
        }
    }
}
