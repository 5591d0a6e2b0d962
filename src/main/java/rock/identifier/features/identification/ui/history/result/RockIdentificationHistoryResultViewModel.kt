package rock.identifier.features.identification.ui.history.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.history.MineralRepository
import app.navigation.BaseNavigationViewModel
import navigation.SnackBarMessageHost
import app.navigation.SnackBarMessageState
import app.recognition.model.RecognitionHistoryRecord
import app.analytics6.CollectionAnalytics
import app.velvadex.repository.VelvaDexRepository
import usecase.AddRockToCollectionUseCase
import `in`.savedStateMutableState
import app.ui.toImageContent
import kotlinx.coroutines.flow.SharingStarted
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
    private val addRockToCollectionUseCase: AddRockToCollectionUseCase,
    private val trackerVelvaDexAnalyticEvents: CollectionAnalytics,
    private val navigationToRockCollectionSelectionFactory: NavigationToRockCollectionSelectionFactory,
) :
    BaseNavigationViewModel(),
    SnackBarMessageHost by SnackBarMessageState() {

    /**
     * Runs the lookup as soon as the view model is created. When no record is found, null is
     * emitted, results stays Loading, and only the error is shown.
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
        // A record with no result ids is still emitted after the error, so it also reaches
        // loadResults.
        emit(result)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Runs once per non-null record. Until then it stays Loading.
     */
    val results = historyRecord.filterNotNull().map { record ->
        loadResults(record)
    }.stateIn(viewModelScope, SharingStarted.Lazily, HistoryResult.Loading)

    /**
     * Saved in SavedStateHandle, so the open page comes back after the screen is recreated. It
     * starts at 0.
     */
    val currentPage =
        savedState.savedStateMutableState("CURRENT_PAGE", 0)
    val currentPageState = currentPage.asStateFlow()

    private suspend fun loadResults(record: RecognitionHistoryRecord): HistoryResult {
        val shortRockInfosResult =
            shortVelvaDexRepository.getShortVelvaDex(record.recognitionResultsIds)
        // Only a failure of this lookup is used. The items below are built from the ids, one per
        // id, in stored order.
        val exception = shortRockInfosResult.exceptionOrNull()
        if (exception == null) {
            // Every item points back to this record. None of them is linked to a collection entry
            // yet.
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
