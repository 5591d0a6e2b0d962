/*
 * Runs one rock recognition at a time and publishes its progress through a shared RecognitionState
 * flow. initRecognitionData stamps a fresh MineralQuery from the current time, and
 * startRecognition later reads that query. For each run, recognition and feedback submission are
 * launched as sibling coroutines, and a failure in either one cancels the other. A successful
 * result is saved to history and the dex before Success is emitted. cancelRecognition clears a
 * query in the repository only once for each distinct tracking query.
 */
package recognition

import app.clock.DateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.history.MineralRepository
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import app.capture.ui.ImageSource
import recognition2.RockRecognitionRepository
import app.session.Billing
import app.velvadex.repository.VelvaDexRepository
import session2.ServiceController

class RockRecognitionInteractorImpl(
    private val scope: CoroutineScope,
    private val recognitionRepository: RockRecognitionRepository,
    private val premiumStateRepository: Billing,
    private val recognitionHistoryRepository: MineralRepository,
    private val velvaDexRepository: VelvaDexRepository,
    private val dateRepository: DateRepository,
    private val rateUsInteractor: ServiceController
) : RecognitionDataSource {

    /**
     * Holds timestamp 0 until initRecognitionData replaces it with the current time, so a
     * recognition started before that uses query 0.
     */
    private val timestampState = MutableStateFlow(MineralQuery(0))

    private val recognitionStateFlowMutable = MutableStateFlow<RecognitionState>(RecognitionState.Loading())
    private val recognitionStateFlow = recognitionStateFlowMutable.asStateFlow()

    private var recognitionDeferred: Job? = null
    private var trackingTimestamp: MineralQuery? = null
    private var initJob: Job? = null

    override fun observeRecognitionCount(): StateFlow<Int> = recognitionRepository.stateFlow

    /**
     * On a successful fetch, stops rateUsInteractor, saves the rocks and calls recognizeRock, then
     * returns the same content. A failed fetch skips all three steps and is passed on.
     */
    private suspend fun runRecognition(t: MineralQuery) =
        recognitionRepository.fetchRecognition(t, premiumStateRepository.isEnabled()).map { r->
            rateUsInteractor.stop()
            saveRecognizedRocks(r, t)
            recognitionRepository.recognizeRock(t)
            r
        }

    override fun startRecognition(
        croppedImagePath: String,
        originalImagePath: String,
        source: ImageSource
    ): Job? {
        val c = recognitionStateFlowMutable.value
        // A recognition for a real timestamp is already in progress
        if (c is RecognitionState.Loading && c.query.timestamp != -1L)
            return recognitionDeferred
        // Set before launching, so a call made before the coroutine starts already finds a Loading
        // state and is turned away.
        recognitionStateFlowMutable.value = RecognitionState.Loading(timestampState.value)
        recognitionDeferred = scope.launch(Dispatchers.IO) {
            val t = timestampState.value
            recognitionStateFlowMutable.value = RecognitionState.Loading(t)
            var failureJob: Job? = null
            // Each of the two jobs cancels the other when it fails
            val resultJob = launch {
                runRecognition(t).map { r->
                    if (source == ImageSource.CAMERA)
                        recognitionRepository.runUploadBigImageWork(t, originalImagePath)
                    r
                }.fold(
                    onSuccess = { r->
                        recognitionStateFlowMutable.value = RecognitionState.Success(t, r)
                    },
                    onFailure = { x->
                        failureJob?.cancel()
                        recognitionStateFlowMutable.value = RecognitionState.Error(t, x)
                    }
                )
            }
            failureJob = launch {
                recognitionRepository.submitFeedback(t, croppedImagePath, source).onFailure { x->
                    resultJob.cancel()
                    // Runs before Error is set, while the state is still Loading(t) or already
                    // Error, so the clear check passes unless t was cleared before.
                    cancelRecognition(t)
                    recognitionStateFlowMutable.value = RecognitionState.Error(t, x)
                }
            }
            // Joining both children keeps recognitionDeferred active until recognition and
            // feedback have each finished or been cancelled.
            failureJob.join()
            resultJob.join()
        }
        return recognitionDeferred
    }

    override fun observeRecognitions(): StateFlow<RecognitionState> = recognitionStateFlow

    override fun getRecognitionSettings(): MineralQuery = timestampState.value

    override fun initRecognitionData() {
        // Cancelling the previous init means an older, slower init cannot overwrite the timestamp
        // written by a newer one.
        initJob?.cancel()
        initJob = scope.launch(Dispatchers.IO) {
            recognitionStateFlowMutable.value = RecognitionState.Loading()
            val t = MineralQuery(dateRepository.now().timeInMillis)
            timestampState.value = t
            recognitionRepository.loadMetrics(timestampState.value)
        }
    }

    /** A session set up offline had no config: set it up again (a new query). */
    override fun onConnectionAvailable() {
        initRecognitionData()
    }

    override fun cancelRecognition(trackingTs: MineralQuery) {
        val c = recognitionStateFlowMutable.value
        // Example: the state is Loading with query timestamp 5 and the last tracked query is 3, so
        // query 5 is cleared and recorded. A second call with query 5 then finds it equal and does
        // nothing.
        val shouldSave =
            (c is RecognitionState.Loading && c.query.timestamp != -1L || c is RecognitionState.Error) &&
                    trackingTs != this.trackingTimestamp
        if (shouldSave) {
            this.trackingTimestamp = trackingTs
            scope.launch(Dispatchers.IO) {
                recognitionRepository.clearRecognition(trackingTs)
            }
        }
    }

    /**
     * Writes the result to the search history first, then stores a copied list of its items in the
     * dex.
     */
    private suspend fun saveRecognizedRocks(recognized: RecognitionContent, timestamp: MineralQuery) {
        recognitionHistoryRepository.searchMinerals(recognized, timestamp)
        velvaDexRepository.saveShortVelvaDex(ArrayList(recognized.items))
    }

}
