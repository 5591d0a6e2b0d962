/*
 * Binds the selection sheet to its view model while the view lifecycle is at least STARTED. Each
 * time the lifecycle reaches that state, two child coroutines start: one processes navigation
 * commands from the view model's queue, and the other pushes collection lists into the adapter.
 * Both are cancelled when the lifecycle drops below STARTED and restarted on the next start.
 */
package app.collections

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.dialog2.NavCommand
import extensions.describeCommand
import extensions.executeActivityCommand
import extensions.handleNavigationCommand
import app.collection.model.CollectionItem as RockCollectionListItem
import app.logging.Logger
import rock.identifier.features.collections.ui.collection.selection.RockCollectionSelectionBottomSheetDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class SetupDataCoroutine(
    private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
) {

    /**
     * Suspends until the view lifecycle is destroyed, so the caller's coroutine stays blocked
     * here.
     */
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SetupDataLaunchCoroutine(fragment)(this)
        }
    }

    private class SetupDataLaunchCoroutine(
        private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
    ) {

        /**
         * Both launches run concurrently in the repeatOnLifecycle scope, so neither collector
         * waits on the other.
         */
        operator fun invoke(scope: CoroutineScope) {
            scope.launch {
                val stateCollectCoroutine = StateCollectCoroutine(fragment)
                stateCollectCoroutine()
            }

            scope.launch {
                val listCollectCoroutine = ListCollectCoroutine(fragment)
                listCollectCoroutine()
            }
        }

        private class StateCollectCoroutine(
            private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
        ) {

            suspend operator fun invoke() {
                // Null entries are skipped, so only real commands reach the collector.
                fragment.viewModel.queue.commandFlow
                    .filterNotNull()
                    .collect(EventCollector(fragment))
            }

            private class EventCollector(
                private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
            ) : FlowCollector<NavCommand> {

                /**
                 * Navigation actions run on the fragment and app commands run on the host
                 * activity; any other command type is only acknowledged.
                 */
                override suspend fun emit(command: NavCommand) {
                    if (command is NavCommand.NavAction) {
                        try {
                            fragment.handleNavigationCommand(command)
                        } catch (e: IllegalArgumentException) {
                            val text = describeCommand(command, fragment.resources)
                            Logger.broadcaster.error(text, e)
                        }
                    } else if (command is NavCommand.AppCommand) {
                        val activity = fragment.requireActivity()
                        activity.executeActivityCommand(command)
                    }

                    // Runs after every non-null command, including logged navigation failures,
                    // before the next one is processed.
                    fragment.viewModel.dispatchNextCommand()
                }
            }
        }

        private class ListCollectCoroutine(
            private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
        ) {

            suspend operator fun invoke() {
                fragment.viewModel.collectionsState
                    .collect(ListCollector(fragment))
            }

            private class ListCollector(
                private val fragment: RockCollectionSelectionBottomSheetDialogFragment,
            ) : FlowCollector<List<RockCollectionListItem>> {

                override suspend fun emit(list: List<RockCollectionListItem>) {
                    // Each emitted list replaces the adapter's contents through submitList.
                    fragment.collectionsAdapter.submitList(list)
                }
            }
        }
    }
}
