/*
 * Describes the three states of loading a history record's results: still loading, failed with its
 * throwable, or the list of items to show.
 */
package rock.identifier.features.identification.ui.history.result

import rock.identifier.features.identification.ui.result.ResultItem

sealed class HistoryResult {
    data object Loading : HistoryResult() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data class Error(val throwable: Throwable) : HistoryResult()

    data class Content(
        val results: List<ResultItem.IdentifyObjectUi>,
    ) : HistoryResult()
}
