/*
 * Calls the view model's rockRecognitionInteractor.onConnectionAvailable each time the network
 * state is AVAILABLE, ignoring the first emission. collect suspends for as long as the state flow
 * runs.
 */
package app.capture.ui

import app.billing.connection.BillingConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop

class CaptureRockCameraCollector(private val viewModel: CaptureRockViewModel) {

    private val filterCollector = CaptureRockStateCollector(viewModel)

    suspend fun collect(): Unit = with(viewModel) {
        // drop(1) skips the first state the flow emits, so only later states can trigger the
        // interactor.
        val statesAvailableObserver = networkStateManager.getState().drop(1)

        statesAvailableObserver.collect(AvailableStateFilter(filterCollector))
    }

    private class CaptureRockStateCollector(private val viewModel: CaptureRockViewModel) : FlowCollector<BillingConnectionState> {
        override suspend fun emit(value: BillingConnectionState) {
            viewModel.rockRecognitionInteractor.onConnectionAvailable()
        }
    }
}
