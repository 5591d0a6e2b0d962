/*
 * Handles the result of the collection picker and asks the view model to file the shown
 * recognition result into the chosen collection. Results without OK status, without a data bundle,
 * or arriving before a history record exists are dropped. The result id is picked by the pager
 * page stored in currentPage, so that value must match the visible page.
 */
package rock.identifier.features.identification.ui.history.result

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import app.dialog2.ResultKey
import history.result.collection.rockCollectionSelected
import kotlinx.coroutines.launch
import results.RockCollectionSelectionResult

class CollectionResultListener(
    private val resultKey: ResultKey<*>,
    private val fragment: RockIdentificationHistoryResultFragment
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val status = result.getString("key_status")
        if (status != "result_ok")
            return
        // The payload is read from a nested bundle stored under the same key name as its own
        // entry.
        val bundle = result.getBundle("key_data_bundle") ?: return
        val data = bundle["key_data_bundle"]
        if (data !is RockCollectionSelectionResult)
            // A payload of any other type throws instead of being ignored.
            throw IllegalAccessException("Wrong data type! ${resultKey.requestKey} $data")

        val viewModel = fragment.viewModel
        val collectionLocalId = data.collectionLocalId
        val record = viewModel.historyRecord.value ?: return
        val position = viewModel.currentPage.value
        // The current page indexes the record's result ids, so page 2 selects the third id.
        val resultId = record.recognitionResultsIds[position]

        // The work runs on the view model's scope, so it is not tied to this listener call.
        viewModel.viewModelScope.launch { viewModel.rockCollectionSelected(collectionLocalId, resultId, record) }
    }
}
