/*
 * Runs the rock identification result screen: on creation it either shows an injected test error
 * or starts recognition where needed and observes it through the data source, publishing a
 * ResultState that begins as Loading. The query object and the current page survive recreation
 * through SavedStateHandle. Screen actions, such as retake, add to collection, subscription result
 * and back, become navigation commands or helper coroutine classes. Those helpers receive this
 * view model and read its internal fields, so those fields are state shared between them.
 */
package rock.identifier.features.identification.ui.result

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.navigation.BaseNavigationViewModel
import app.navigation.SnackBarMessageState
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.error.TransformException
import app.analytics5.CameraAnalyticsSource
import app.analytics6.CollectionAnalytics
import identification.IdentificationError
import identification.result.AddToCollectionClickedCoroutine
import identification.result.BuySubscriptionResultCoroutine
import identification.result.HideResultJob
import identification.result.RockCollectionSelectedCoroutine
import identification.result.RockIdentificationArgs
import identification.result.toRockType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import recognition.RecognitionDataSource
import recognition.RecognitionState
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.stone.gem.crystal.mineral.R
import rock.recognition.limits.RockRecognitionLimitsInteractor
import `in`.SavedStateMutableState
import app.identification.IdentificationScope
import session2.UserStateChecker
import results.CaptureRockSource
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToRockCollectionSelectionFactory
import results.SearchRocksNavigationCommandFactory
import usecase.AddRockToCollectionUseCase
import java.util.UUID

public class IdentificationResultViewModel(
    internal val args: RockIdentificationArgs,
    savedStateHandle: SavedStateHandle,
    internal val dynamicSubscriptionNavigation: NavigationToDynamicSubscriptionFactory,
    internal val collectionSelectionNavigation: NavigationToRockCollectionSelectionFactory,
    internal val searchRocksNavigation: SearchRocksNavigationCommandFactory,
    internal val rockRecognitionInteractor: RecognitionDataSource,
    internal val rockRecognitionLimitsInteractor: RockRecognitionLimitsInteractor,
    internal val rockCollectionsLimitsInteractor: UserStateChecker,
    private val addRockToCollectionUseCase: AddRockToCollectionUseCase,
    internal val trackerCaptureRockAnalyticEvents: CameraAnalyticsSource,
    internal val trackerVelvaDexAnalyticEvents: CollectionAnalytics,
    identificationScope: IdentificationScope,
    ) : BaseNavigationViewModel() {

    /**
     * Content behind the result pages; while it is null, the bottom panel stays hidden and
     * addRockToChosenCollection does nothing.
     */
    internal var identification: RecognitionContent? = null

    private val identificationScope: IdentificationScope = identificationScope

    val eventQueue = SnackBarMessageState()

    /**
     * Restored from saved state when present, otherwise taken fresh from the data source; init
     * writes it back, so a recreated view model reuses the same query for cancel and
     * add-to-collection calls.
     */
    internal val trackingTimestamp: MineralQuery = savedStateHandle.get<MineralQuery>(TRACKING_TS_KEY)
        ?: rockRecognitionInteractor.getRecognitionSettings()

    /**
     * Starts as Loading; on the test-error path init replaces it at once.
     */
    internal val stateFlow = MutableStateFlow<ResultState>(ResultState.Loading)
    val state = stateFlow.asStateFlow()

    /**
     * Page index persisted under CURRENT_PAGE, 0 by default, so the selected result page survives
     * recreation.
     */
    val currentPageState: MutableStateFlow<Int> = SavedStateMutableState(savedStateHandle, CURRENT_PAGE, 0)

    /**
     * True only for a Success state with an item at the current page; for example, 2 items with
     * page 2 give false. identification is read on each emission but not observed, so only a
     * change of page or state recomputes this.
     */
    val isBottomPanelVisible = combine(currentPageState, state) { currentPage, resultState ->
        resultState is ResultState.Success && identification?.items?.getOrNull(currentPage) != null
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    /**
     * Set only when this view model itself starts recognition; cancelRecognition cancels it if
     * present.
     */
    private var recognitionJob: Job? = null
    internal var navigationJob: Job? = null

    init {

        savedStateHandle[TRACKING_TS_KEY] = trackingTimestamp

        // A test error skips recognition entirely, with no start and no collection, and leaves
        // just the mapped error state.
        args.testError?.let { throwable ->
            val resultState = convertToResultError(throwable)
            if (resultState is ResultState.ResultError.RecognizeError) {
                // Camera error analytics fire only for RecognizeError, not for OtherError.
                trackerCaptureRockAnalyticEvents.logCameraError(resultState.error.toRockType())
            }
            stateFlow.value = resultState
        } ?: run {
            val recognitionState = rockRecognitionInteractor.observeRecognitions().value
            if (recognitionState is RecognitionState.Loading) {
                val propertyId = recognitionState.query
                // Recognition starts only when the source is Loading with a -1 timestamp; in any
                // other state this view model only observes what the source already holds.
                if (propertyId.timestamp == -1L) {
                    recognitionJob = rockRecognitionInteractor.startRecognition(
                        croppedImagePath = args.croppedImagePath,
                        originalImagePath = args.originalImagePath,
                        source = args.source)

                    // If no result arrives within 30 s, the wait alert shows. A Success or Error
                    // from the collector below cancels the job.
                    navigationJob = viewModelScope.launch {
                        HideResultJob(this@IdentificationResultViewModel)()
                    }
                }
            }
            // Collection runs whether or not recognition was started here.
            viewModelScope.launch {
                RecognitionStateCollector(this@IdentificationResultViewModel).collect()
            }
        }
    }

    public fun cancelRecognition() {
        recognitionJob?.cancel()
        // The data source is told to cancel this query even when recognitionJob is null, as in a
        // recreated view model that did not start the run.
        rockRecognitionInteractor.cancelRecognition(trackingTimestamp)
    }

    /**
     * Only TransformException subtypes become RecognizeError; any other throwable is wrapped as
     * OtherError. TransformException is a Java class, so a subtype not mapped here counts as
     * not-a-rock.
     */
    internal fun convertToResultError(throwable: Throwable): ResultState.ResultError =
        when (throwable) {
            is TransformException -> {
                // Example: TransformException.Io yields RecognizeError(BRIGHT).
                val error = when (throwable) {
                    is TransformException.Encode -> IdentificationError.BLUR
                    is TransformException.Memory -> IdentificationError.DARK
                    is TransformException.Io -> IdentificationError.BRIGHT
                    is TransformException.Timeout -> IdentificationError.SMALL
                    is TransformException.Decode -> IdentificationError.NOT_A_ROCK
                    else -> IdentificationError.NOT_A_ROCK
                }
                ResultState.ResultError.RecognizeError(error)
            }
            else -> ResultState.ResultError.OtherError(throwable)
        }

    internal suspend fun addRockToChosenCollection(collectionLocalId: UUID) {

        val identification = identification ?: return
        val currentPage = currentPageState.value
        // Expects the current page to index an existing item in the list.
        val item = identification.items[currentPage]

        // Suspends until the use case finishes; the analytics event below is logged only if this
        // returns without throwing.
        addRockToCollectionUseCase.execute(
            collectionLocalId = collectionLocalId,
            rockId = item.serverObjectId,
            userImage = identification.userImage,
            trackingTimestamp = trackingTimestamp.timestamp
        )

        // Fixed id of the built-in saved rocks collection
        val trackerEvent =
            if (collectionLocalId == UUID.fromString("C2A3C175-8F4A-41A9-B375-6AFB75D13AFF")) CollectionAnalytics.Source.SAVED
            else CollectionAnalytics.Source.USER
        trackerVelvaDexAnalyticEvents.logAddToCollectionDone(trackerEvent)
    }

    public override fun onBack() {
        // The identification scope is closed before navigating back, so each back press from this
        // screen releases it.
        identificationScope.close()
        goBack()
    }

    public fun navigateToCaptureRock(source: CaptureRockSource) {

        // Popping up to this result fragment inclusively removes it from the back stack, so going
        // back from capture skips it; the collection id to add to is carried into the new capture.
        navigate(
            action = R.id.action_rockIdentificationResultFragment_to_captureRockFragment,
            args = CaptureRockFragment.newInstance(
                source = source,
                uuid = args.collectionLocalIdToAdd,
            ),
            popUpToIds = R.id.rockIdentificationResultFragment,
            isPopUpInclusive = true,
            isGlobal = false,
            extras = null,
        )
    }

    /** Retake from a result page or the error panel. */
    fun retake() = navigateToCaptureRock(CaptureRockSource.RETAKE_RESULT)

    /** Retake from the no-matches page. */
    fun retakePhoto() = navigateToCaptureRock(CaptureRockSource.RETAKE_NO_MATCHES)

    fun addRockToCollection() {
        // Runs in viewModelScope, so the click flow is cancelled when the view model is cleared.
        viewModelScope.launch { AddToCollectionClickedCoroutine(this@IdentificationResultViewModel)() }
    }

    /**
     * Suspend, unlike addRockToCollection, so it runs in the caller's scope.
     */
    suspend fun rockCollectionSelected(collectionLocalId: UUID) =
        RockCollectionSelectedCoroutine(this, collectionLocalId)()

    /**
     * Also suspend; the caller supplies the scope.
     */
    suspend fun buySubscriptionResult() = BuySubscriptionResultCoroutine(this)()

    private companion object {
        const val TRACKING_TS_KEY = "TRACKING_TS"
        const val CURRENT_PAGE = "CURRENT_PAGE"
    }
}
