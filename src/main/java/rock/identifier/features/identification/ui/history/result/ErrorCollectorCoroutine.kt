/*
 * Collects non-null snackbar messages from the view model and hands each one to ErrorDialogShower.
 */
package rock.identifier.features.identification.ui.history.result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

class ErrorCollectorCoroutine(private val fragment: RockIdentificationHistoryResultFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.snackbar.messageFlow.filterNotNull().collect(ErrorDialogShower(fragment))
    }
}
