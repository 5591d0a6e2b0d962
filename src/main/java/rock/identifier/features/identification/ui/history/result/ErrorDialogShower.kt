/*
 * Shows each snackbar message anchored to the bottom panel. It then clears the view model's
 * snackbar state once the snackbar has been shown.
 */
package rock.identifier.features.identification.ui.history.result

import app.dialog2.SnackBarMessage
import extensions.makeSnackbar
import kotlinx.coroutines.flow.FlowCollector

class ErrorDialogShower(private val fragment: RockIdentificationHistoryResultFragment) : FlowCollector<SnackBarMessage> {

    override suspend fun emit(value: SnackBarMessage) {
        fragment.makeSnackbar(
            value, fragment.binding.bottomPanel
        ).show()
        fragment.viewModel.snackbar.clear()
    }
}
