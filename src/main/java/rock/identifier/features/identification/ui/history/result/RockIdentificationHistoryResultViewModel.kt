/*
 * Loads one stored identification by its id and turns its result ids into items for a result
 * screen, with retry, retake and add-to-collection actions. The record is read once as soon as the
 * view model exists. The results flow then pairs the record with a reload counter and, on each
 * change, asks the short-info repository and yields Content or Error. Until a non-null record
 * arrives, the results stay Loading. The current page index is kept in saved state.
 */
package rock.identifier.features.identification.ui.history.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.history.MineralRepository
import app.navigation.BaseNavigationViewModel
import app.navigation.SnackBarMessageState
import app.recognition.model.RecognitionHistoryRecord
import app.analytics6.CollectionAnalytics
import app.velvadex.repository.VelvaDexRepository
import usecase.AddRockToCollectionUseCase
import `in`.savedStateMutableState
import app.ui.toImageContent
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import results.CaptureRockSource
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.stone.gem.crystal.mineral.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import rock.identifier.features.identification.ui.result.ResultItem
import results.NavigationToRockCollectionSelectionFactory

class RockIdentificationHistoryResultViewModel(
    private val recordId: Long,
    savedState: SavedStateHandle,
    private val rockRecognitionHistoryRepository: MineralRepository,
    private val shortVelvaDexRepository: VelvaDexRepository,
    internal val addRockToCollectionUseCase: AddRockToCollectionUseCase,
    internal val trackerVelvaDexAnalyticEvents: CollectionAnalytics,
    private val navigationToRockCollectionSelectionFactory: NavigationToRockCollectionSelectionFactory,
) :
    BaseNavigationViewModel() {

    /** Messages for the snackbar (a rock added to a collection). */
    val snackbar = SnackBarMessageState()

    /** Bumped by [retry] to load the results again. */
    private val reload = MutableStateFlow(0)

    /**
     * A missing record and a record with no result ids are both reported through showError, but
     * the record is emitted either way. A null record is then filtered out before results, which
     * therefore stays Loading.
     */
    val historyRecord: StateFlow<RecognitionHistoryRecord?> = flow {
        val result = rockRecognitionHistoryRepository.getMineralById(recordId)
        if (result == null) {
            showError(
                throwable = IllegalStateException(
                    "Can't find recognition history record by tracking id=$recordId",
                ),
            )
        } else if (result.recognitionResultsIds.isEmpty()) {
            showError(
                throwable = IllegalStateException(
                    "Recognition results is empty for tracking id=$recordId",
                ),
            )
        }
        emit(result)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The counter's starting value of 0 lets the first load run as soon as the record arrives.
     * Each later change re-runs loadResults with the same record.
     */
    val results = combine(historyRecord.filterNotNull(), reload) { record, _ ->
        loadResults(record)
    }.stateIn(viewModelScope, SharingStarted.Lazily, HistoryResult.Loading)

    /**
     * The page index is stored under the key CURRENT_PAGE and starts at 0; currentPageState
     * exposes it read-only.
     */
    internal val currentPage =
        savedState.savedStateMutableState("CURRENT_PAGE", 0)
    val currentPageState = currentPage.asStateFlow()

    /** The error dialog's button: the results are loaded again. */
    fun retry() {
        // Incrementing always yields a value unequal to the last, so the state flow emits and
        // results reloads even after several retries, e.g. 0 to 1 to 2.
        reload.value++
    }

    /** Retake: the camera screen for a new identification. */
    fun onRetakeClick() = navigate(
        R.id.action_global_to_captureRockFragment,
        CaptureRockFragment.newInstance(CaptureRockSource.SNAP_HISTORY)
    )

    /** Add to collection: the collection picker; its answer comes back to the screen. */
    fun onAddToCollectionClick() {
        trackerVelvaDexAnalyticEvents.logAddToCollection()
        sendCommand(navigationToRockCollectionSelectionFactory.create())
    }

    /**
     * Only the failure of the fetch is used. On success, one item is built per result id in the
     * record's order, each carrying this record's id and image and marked as from history. On
     * failure, the exception becomes Error.
     */
    private suspend fun loadResults(record: RecognitionHistoryRecord): HistoryResult {
        val shortRockInfosResult =
            shortVelvaDexRepository.getShortVelvaDex(record.recognitionResultsIds)
        val exception = shortRockInfosResult.exceptionOrNull()
        if (exception == null) {
            return HistoryResult.Content(
                results = record.recognitionResultsIds.map { serverId ->
                    ResultItem.IdentifyObjectUi(
                        trackingId = recordId,
                        serverObjectId = serverId,
                        collectionLocalIdToAdd = null,
                        userImage = record.userImage.toImageContent(),
                        fromHistory = true,
                    )
                },
            )
        } else {
            return HistoryResult.Error(exception)
        }
    }
}
