/*
 * Derives banner visibility from Billing and handles banner taps for SubscriptionBannerBehaviour.
 * premiumState is shared eagerly in viewModelScope with false as its first value. This keeps the
 * banner hidden until Billing's state has been mapped.
 */
package app.ui.visibility

import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.session.Billing
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory

class SubscriptionBannerWidgetViewModel(
    val source: CaptureMode,
    val navigationFactory: NavigationToDynamicSubscriptionFactory,
    val premiumStateRepository: Billing
) : BaseNavigationViewModel() {
    // Negated premium state: true while the banner should be shown.
    val premiumState: StateFlow<Boolean> = premiumStateRepository.state
        .map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun onBannerClicked() {
        viewModelScope.launch {
            // The command is built from source, the CaptureMode given at construction, and sent
            // from viewModelScope.
            sendCommand(navigationFactory.create(source))
        }
    }
}
