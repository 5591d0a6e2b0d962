/*
 * Turns recognition updates into result-screen state by collecting the interactor's flow and
 * handing each value to an emitter that writes the view model. The emitter is wrapped in
 * FilteredFlowCollector with the view model. On each value it maps Success to pages, Error to a
 * result error, and Loading to the loading state. It writes each outcome into viewModel.stateFlow,
 * and the last write wins.
 */
package rock.identifier.features.identification.ui.result

import identification.result.FilteredFlowCollector
import identification.result.toRockType
import kotlinx.coroutines.flow.FlowCollector
import app.ui.toImageContent
import recognition.RecognitionState

internal class RecognitionStateCollector(private val viewModel: IdentificationResultViewModel) {

    /**
     * Suspends for as long as the recognition flow keeps emitting, so the caller's coroutine scope
     * decides when collection stops.
     */
    internal suspend fun collect() {
        viewModel.rockRecognitionInteractor
            .observeRecognitions()
            .collect(FilteredFlowCollector(RecognitionStateEmitter(viewModel), viewModel))
    }

    internal class RecognitionStateEmitter(
        private val viewModel: IdentificationResultViewModel
    ) : FlowCollector<RecognitionState> {
        override suspend fun emit(value: RecognitionState) {
            emitState(value)
        }

        private suspend fun emitState(state: RecognitionState) {
            when (state) {
                is RecognitionState.Success -> {
                    // Pending navigation is cancelled only on Success and Error, so a Loading
                    // emission leaves it running.
                    viewModel.navigationJob?.cancel()
                    val query = state.query
                    val content = state.content

                    // The query timestamp is also used below as every page's trackingId, which
                    // ties the consumed recognition and the pages to the same id.
                    viewModel.rockRecognitionLimitsInteractor.consumeRecognition(query.timestamp)
                    viewModel.identification = content

                    // One page per recognized object, followed by the "no matches" page
                    val resultItems = buildList<ResultItem> {
                        addAll(content.items.map {
                            ResultItem.IdentifyObjectUi(
                                trackingId = query.timestamp,
                                serverObjectId = it.serverObjectId,
                                collectionLocalIdToAdd = viewModel.args.collectionLocalIdToAdd,
                                userImage = content.userImage.toImageContent(),
                                fromHistory = false
                            )
                        })
                        // The no-matches page is always added last, so two recognized items give
                        // three pages and an empty item list gives only this page.
                        add(ResultItem.NoMatchesUi)
                    }

                    viewModel.stateFlow.value = ResultState.Success(
                        data = resultItems
                    )
                }

                is RecognitionState.Error -> {
                    viewModel.navigationJob?.cancel()

                    // The view model decides how a throwable is classified, as either a
                    // RecognizeError or an OtherError.
                    val recognitionError = viewModel.convertToResultError(state.throwable)

                    // Only RecognizeError carries an IdentificationError to convert for analytics,
                    // so an OtherError is shown without logging.
                    if (recognitionError is ResultState.ResultError.RecognizeError) {
                        viewModel.trackerCaptureRockAnalyticEvents.logCameraError(
                            recognitionError.error.toRockType()
                        )
                    }

                    viewModel.stateFlow.value = recognitionError
                }

                is RecognitionState.Loading -> {
                    // Loading replaces any earlier Success or error, so pages already shown are
                    // dropped until the next result arrives.
                    viewModel.stateFlow.value = ResultState.Loading
                }
            }
        }
    }
}
