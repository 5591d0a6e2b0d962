/*
 * Moves a video screen from Loading to Video or Error, driven by the network state and an
 * initialized flag that callers set. One coroutine waits up to eight seconds for initialization
 * and, if the network is ready then, publishes Video or a timeout Error. A second collector moves
 * a still-Loading state to Video after later readiness changes.
 */
package app.video

import androidx.lifecycle.viewModelScope
import app.billing.connection.BillingConnectionState
import app.navigation.BaseNavigationViewModel
import app.network.NetworkStateManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class VideoViewModel(
    private val videoId: String,
    networkStateManager: NetworkStateManager
) : BaseNavigationViewModel() {

    val state = MutableStateFlow<VideoState>(VideoState.Loading)

    val stateFlow = state.asStateFlow()

    /**
     * True only while the network state is AVAILABLE; the initial true holds until the first
     * network value arrives.
     */
    val readyState = networkStateManager
        .getState()
        .map { connectionState -> connectionState == BillingConnectionState.AVAILABLE }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Set to true from outside when the player is ready; only a true value ends the wait below.
     */
    val initialized = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // Falls back to false when the player does not report initialization within the timeout.
            val isInitialized = merge(
                initialized.filter { it },
                flow { delay(8_000); emit(false) }
            ).first()
            // If the network is not ready at this moment, state stays Loading for the combine
            // below to resolve.
            if (readyState.value.not()) return@launch
            if (isInitialized) {
                state.value = VideoState.Video(videoId = videoId)
            } else {
                state.value = VideoState.Error(IllegalStateException("Player initialization timeout"))
            }
        }
        combine(
            initialized,
            readyState.drop(1)
        ) { isInitialized, ready ->
            if (ready.not() || isInitialized.not()) return@combine
            // Only Loading is replaced, so an Error set by the timeout is kept.
            if (state.value == VideoState.Loading) state.update { VideoState.Video(videoId) }
        }.launchIn(viewModelScope)
    }
}
