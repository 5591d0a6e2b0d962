/*
 * Holds one screen's banner state and turns a banner click into a navigation command for the
 * subscription screen. The state starts as Failed when billing is already enabled and becomes
 * Failed whenever billing emits true. Otherwise it starts as Idle, and only hideIdleBanner moves
 * it on.
 */
package app.ui.visibility

import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import app.session.Billing
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class FloatingSubscriptionBannerWidgetViewModel(
    val source: CaptureMode,
    val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    val premiumStateRepository: Billing,
) : BaseNavigationViewModel() {

    val bannerState = MutableStateFlow(
        if (premiumStateRepository.isEnabled()) FloatingSubscriptionBannerState.Failed
        else FloatingSubscriptionBannerState.Idle
    )

    init {
        viewModelScope.launch {
            // Only true emissions pass the filter, so a later false never brings the banner back.
            premiumStateRepository.state.filter { it }.collect {
                bannerState.value = FloatingSubscriptionBannerState.Failed
            }
        }
    }

    val bannerStateFlow = bannerState.asStateFlow()

    fun onBannerClicked() {
        viewModelScope.launch {
            navigationToDynamicSubscriptionFactory.create(source).also {
                sendCommand(it)
            }
        }
    }

    fun hideIdleBanner() {
        // Only Idle is promoted, so Playing or Failed is never reset to Dismissed, and repeated
        // calls do nothing.
        if (bannerState.value == FloatingSubscriptionBannerState.Idle) {
            bannerState.value = FloatingSubscriptionBannerState.Dismissed
        }
    }
}
