package app.capture.ui

import app.billing.connection.BillingConnectionState
import di.h_2
import kotlinx.coroutines.flow.FlowCollector

class CaptureRockCameraCollector(private val viewModel: CaptureRockViewModel) {

    private val filterCollector = CaptureRockStateCollector(viewModel)

    suspend fun collect(): Unit = with(viewModel) {
        val statesAvailableObserver = h_2.h(networkStateManager.observeState(), 1)

        // Only AVAILABLE states reach filterCollector, and each calls onConnectionAvailable.
        // collect suspends until the observed flow completes.
        statesAvailableObserver.collect(AvailableStateFilter(filterCollector))
    }

    private class CaptureRockStateCollector(private val viewModel: CaptureRockViewModel) : FlowCollector<BillingConnectionState> {
        override suspend fun emit(value: BillingConnectionState) {
            viewModel.rockRecognitionInteractor.onConnectionAvailable()
        }
    }
}
