package rock.identifier.features.identification.ui.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import app.navigation.SnackBarMessageState
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.recognition.model.RecognitionSource
import app.capture.ui.ImageSource
import app.error.TransformException
import app.analytics5.CameraAnalyticsSource
import app.analytics6.CollectionAnalytics
import identification.result.ImageError
import identification.result.RockIdentificationArgs
import identification.result.toRockType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import recognition.RecognitionDataSource
import recognition.RecognitionState
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.stone.gem.crystal.mineral.R
import rock.recognition.limits.RockRecognitionLimitsInteractor
import savedstate.savedStateMutableState
import app.identification.IdentificationScope
import session2.UserStateChecker
import results.CaptureSource
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToRockCollectionSelectionFactory
import results.NavigationToSearchRocksFactory
import usecase.AddRockToCollectionUseCase
import java.util.UUID

/**
 * Shows the identification result. Either shows a preset error from args or starts and observes a
 * recognition, mapping its states to ResultState.
 */
public class IdentificationResultViewModel(
    private val args: RockIdentificationArgs,
    savedStateHandle: SavedStateHandle,
    private val dynamicSubscriptionNavigation: NavigationToDynamicSubscriptionFactory,
    private val collectionSelectionNavigation: NavigationToRockCollectionSelectionFactory,
    private val searchRocksNavigation: NavigationToSearchRocksFactory,
    private val rockRecognitionInteractor: RecognitionDataSource,
    private val rockRecognitionLimitsInteractor: RockRecognitionLimitsInteractor,
    private val rockCollectionsLimitsInteractor: UserStateChecker,
    private val addRockToCollectionUseCase: AddRockToCollectionUseCase,
    private val trackerCaptureRockAnalyticEvents: CameraAnalyticsSource,
    private val trackerVelvaDexAnalyticEvents: CollectionAnalytics,
    identificationScope: IdentificationScope,
    ) : BaseNavigationViewModel() {

    private var identification: RecognitionContent? = null

    private val identificationScope: IdentificationScope = identificationScope

    private val eventQueue = SnackBarMessageState()

    /**
     * Restored from saved state when present, so a recreated view model keeps the same value;
     * otherwise taken from the recognition settings.
     */
    private val trackingTimestamp: MineralQuery = savedStateHandle.get<MineralQuery>(TRACKING_TS_KEY)
        ?: rockRecognitionInteractor.getRecognitionSettings()

    private val state = MutableStateFlow<ResultState>(ResultState.Loading)
    private val _state = state.asStateFlow()

    private val currentPageHolder = savedStateHandle.savedStateMutableState(CURRENT_PAGE, 0)
    private val _currentPageState = currentPageHolder.asStateFlow()

    /**
     * True only when a result is loaded and the current page points at an existing item. getOrNull
     * makes an out-of-range page give false instead of throwing.
     */
    private val uiState = combine(_currentPageState, _state) { currentPage, resultState ->
        resultState is ResultState.Loaded && identification?.items?.getOrNull(currentPage) != null
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    private var recognitionJob: Job? = null
    private var navigationJob: Job? = null

    init {

        // Written back at once so that a later restore reads this same value.
        savedStateHandle[TRACKING_TS_KEY] = trackingTimestamp

        // A preset error skips recognition entirely. Only image errors (RecognizeError) are
        // tracked.
        args.testError?.let { throwable ->
            val resultState = convertToResultError(throwable)
            if (resultState is ResultState.ResultError.RecognizeError) {
                trackerCaptureRockAnalyticEvents.track(resultState.error.toRockType())
            }
            state.value = resultState
        } ?: run {
            // Reads the current state once. A new recognition starts only when it is Loading with
            // request id -1.
            val recognitionState = rockRecognitionInteractor.observeRecognitions().state.value
            if (recognitionState is RecognitionState.Loading) {
                val propertyId = recognitionState.request
                if (propertyId.id == -1L) {
                    val source = when (args.source) {
                        ImageSource.CAMERA -> RecognitionSource.CAMERA
                        ImageSource.GALLERY -> RecognitionSource.GALLERY
                    }
                    recognitionJob = rockRecognitionInteractor.createRecognition(
                        croppedImagePath = args.croppedImagePath,
                        originalImagePath = args.originalImagePath,
                        source = source)

                    // If no result arrives within 1000 ms, the screen switches to Hidden. A later
                    // Value or Error from the collector below still replaces it.
                    navigationJob = viewModelScope.launch {
                        delay(1000L)
                        if (_state.value is ResultState.Loading) state.value = ResultState.Hidden
                    }
                }
            }
            viewModelScope.launch {
                rockRecognitionInteractor.observeRecognitions().state.collectLatest { latestState ->
                    when (latestState) {
                        is RecognitionState.Value -> {
                            // identification is not a flow, so it must be set before state
                            // changes; otherwise uiState would combine against stale items.
                            identification = latestState.content
                            rockRecognitionLimitsInteractor.loadCurrentLimits()
                            state.value = ResultState.Loaded
                        }

                        is RecognitionState.Error -> state.value = convertToResultError(latestState.error)
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Only cancels a job started by this view model. If none was started, it only saves the
     * settings.
     */
    public override fun cancelRecognition() {
        recognitionJob?.cancel()
        rockRecognitionInteractor.saveRecognitionSettings(trackingTimestamp)
    }

    /**
     * Only TransformException subtypes become RecognizeError; any other throwable is wrapped as
     * OtherError. The inner when must cover every subtype, so adding one breaks compilation until
     * it is mapped here.
     */
    private fun convertToResultError(throwable: Throwable): ResultState.ResultError =
        when (throwable) {
            is TransformException -> {
                val error = when (throwable) {
                    is TransformException.Encode -> ImageError.BLUR
                    is TransformException.Memory -> ImageError.DARK
                    is TransformException.Io -> ImageError.BRIGHT
                    is TransformException.Timeout -> ImageError.SMALL
                    is TransformException.Decode -> ImageError.NOT_A_ROCK
                }
                ResultState.ResultError.RecognizeError(error)
            }
            else -> ResultState.ResultError.OtherError(throwable)
        }

    private suspend fun addRockToChosenCollection(collectionLocalId: UUID) {

        // Does nothing while no result is loaded.
        val identification = identification ?: return
        val currentPage = currentPageHolder.state.value
        // The current page must be a valid index into items, or this throws.
        val item = identification.items[currentPage]

        addRockToCollectionUseCase.execute(
            collectionLocalId = collectionLocalId,
            rockId = item.serverObjectId,
            userImage = identification.userImage,
            trackingTimestamp = trackingTimestamp.timestamp
        )

        // Fixed id of the built-in saved rocks collection
        val trackerEvent =
            if (collectionLocalId == UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")) CollectionAnalytics.Source.SAVED
            else CollectionAnalytics.Source.CUSTOM
        // Tracked only after execute returns, so a failed add sends no event.
        trackerVelvaDexAnalyticEvents.track(trackerEvent)
    }

    public override fun onBack() {
        // Closes the scope before leaving so it does not outlive this screen.
        identificationScope.close()
        goBack()
    }

    public fun navigateToCaptureRock(source: CaptureSource) {

        // Pops up to and including the result screen, so going back from capture skips it.
        navigate(
            destinationId = R.id.action_rockIdentificationResultFragment_to_captureRockFragment,
            destination = CaptureRockFragment.newInstance(
                source = source,
                intentToCollectionId = args.collectionLocalIdToAdd,
            ),
            startDestId = R.id.rockIdentificationResultFragment,
            inclusive = true,
        )
    }

    private companion object {
        const val TRACKING_TS_KEY = "TRACKING_TS"
        const val CURRENT_PAGE = "CURRENT_PAGE"
    }
}
