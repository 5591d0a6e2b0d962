/*
 * Wraps a collector and forwards only recognition states whose query equals the view model's
 * current trackingTimestamp, dropping the rest.
 */
package identification.result

import recognition.RecognitionState
import kotlinx.coroutines.flow.FlowCollector
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel

internal class FilteredFlowCollector<T>(
    private val upstream: FlowCollector<T>,
    private val viewModel: IdentificationResultViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a RecognitionState throws ClassCastException here.
        if ((value as RecognitionState).query == viewModel.trackingTimestamp) {
            upstream.emit(value)
        }
    }
}
