/*
 * Handles the result of the new-collection flow for the selection sheet: an OK status yields a
 * collection name, which is recorded as an analytics event and then passed to the view model on
 * viewModelScope.
 */
package app.collections

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import app.dialog2.ResultKey as RequestKey
import kotlinx.coroutines.launch
import rock.identifier.features.collections.ui.collection.selection.RockCollectionSelectionBottomSheetDialogFragment

class SelectionResultListener(
    private val presenter: RequestKey<*>,
    private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val status = result.getString("key_status")
        when {
            status == "result_ok" -> {
                // An OK result without a data bundle is dropped.
                val data = result.getBundle("key_data_bundle") ?: return
                // The name sits under the same key as the outer bundle; a missing or non-String
                // value throws.
                val name = data.get("key_data_bundle")
                if (name !is String) {
                    throw IllegalAccessException("Wrong data type! ${presenter.requestKey} $name")
                }
                fragment.viewModel.apply {
                    trackerRockCollectionAnalyticEvents.onNewCollectionCreated()
                    viewModelScope.launch {
                        onNewCollectionNameResult(name)
                    }
                }
            }
            status == "result_cancel" -> {
                fragment.viewModel
            }
            else -> {}
        }
    }
}
