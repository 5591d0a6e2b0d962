package recognition

import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent

/**
 * State of the current recognition, tagged with the query it belongs to. A query of -1 means no
 * recognition has been requested yet.
 */
sealed class RecognitionState {
    abstract val query: MineralQuery

    data class Loading(override val query: MineralQuery = MineralQuery(-1)) : RecognitionState()

    data class Success(override val query: MineralQuery, val content: RecognitionContent) : RecognitionState()

    data class Error(override val query: MineralQuery, val throwable: Throwable) : RecognitionState()
}
