/*
 * States of the result screen: loading, a success that carries the pages, or one of two error
 * kinds. The recognition emitter writes these into the view model's state flow.
 */
package rock.identifier.features.identification.ui.result

import identification.IdentificationError

sealed class ResultState {

    data object Loading : ResultState()

    data class Success(
        val data: List<ResultItem>
    ) : ResultState()

    sealed class ResultError : ResultState() {
        data class RecognizeError(val error: IdentificationError) : ResultError()
        data class OtherError(val throwable: Throwable) : ResultError()
    }
}
