/*
 * Renders each HistoryResult onto the screen. Loading shows the progress indicator, Content shows
 * the pages and the bottom panel, and Error shows a single error dialog. While loading, the title
 * bar is made invisible rather than gone, so it keeps its space in the layout.
 */
package rock.identifier.features.identification.ui.history.result

import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.dialog2.ErrorMessage
import app.dialog.ErrorMessageDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import rock.identifier.features.identification.ui.result.ResultPagerAdapter

class ViewStateUpdater(private val fragment: RockIdentificationHistoryResultFragment) : FlowCollector<HistoryResult> {

    override suspend fun emit(value: HistoryResult) {
        val binding = fragment.binding
        when (value) {
            HistoryResult.Loading -> {
                binding.titleBarView.isInvisible = true
                binding.progressIndicator.root.isVisible = true
                binding.bottomPanel.isVisible = false
            }

            is HistoryResult.Content -> {
                binding.titleBarView.isVisible = true
                binding.progressIndicator.root.isVisible = false
                binding.bottomPanel.isVisible = true
                // The dots appear only with two or more results, since a single result has no
                // paging to show.
                binding.dotsIndicator.isVisible = value.results.size > 1
                (binding.viewPager.adapter as ResultPagerAdapter).items = value.results.orEmpty()
            }

            is HistoryResult.Error -> {
                binding.titleBarView.isVisible = true
                binding.progressIndicator.root.isVisible = false
                // The bottom panel stays hidden on error, so the retake and add-to-collection
                // buttons cannot be reached.
                binding.bottomPanel.isVisible = false
                // The tag check stops a second dialog from stacking when Error is emitted again,
                // for example after repeatOnLifecycle restarts collection.
                if (fragment.parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                    val manager = fragment.parentFragmentManager
                    val dialog = ErrorMessageDialogFragment()
                    // The dialog receives the error's name and is marked non-cancelable.
                    dialog.arguments = bundleOf(
                        "ErrorMessage" to ErrorMessage.fromThrowable(value.throwable).name,
                        "ErrorMessageCancelable" to false
                    )
                    dialog.show(manager, "ErrorDialogFragment")
                }
            }
        }
    }
}
