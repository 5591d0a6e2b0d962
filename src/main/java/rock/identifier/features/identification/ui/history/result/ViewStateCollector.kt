/*
 * Starts the view-state collector and the snackbar collector as two sibling coroutines in the
 * given scope. They run concurrently and are cancelled together with that scope.
 */
package rock.identifier.features.identification.ui.history.result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ViewStateCollector(private val fragment: RockIdentificationHistoryResultFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        with(scope) {
            launch { ViewStateCollectorCoroutine(fragment)(this) }
            launch { ErrorCollectorCoroutine(fragment)(this) }
        }
    }
}
