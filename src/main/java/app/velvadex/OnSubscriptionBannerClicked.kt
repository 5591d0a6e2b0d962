/*
 * Sends a navigation command, built by the factory with CaptureMode.ROCK_INFO, to open the dynamic
 * subscription screen.
 */
package app.velvadex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import results.CaptureMode
import rock.identifier.features.rock_info.ui.VelvaDexViewModel

internal fun VelvaDexViewModel.onSubscriptionBannerClicked() {
    viewModelScope.launch {
        sendCommand(
            navigationToDynamicSubscriptionFactory.create(CaptureMode.ROCK_INFO)
        )
    }
}
