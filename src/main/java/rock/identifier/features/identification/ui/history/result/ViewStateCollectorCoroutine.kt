/*
 * Collects the view model's results and renders each HistoryResult through one ViewStateUpdater.
 */
package rock.identifier.features.identification.ui.history.result

import kotlinx.coroutines.CoroutineScope

class ViewStateCollectorCoroutine(private val fragment: RockIdentificationHistoryResultFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val state = fragment.viewModel.results
        state.collect(ViewStateUpdater(fragment))
    }

}
