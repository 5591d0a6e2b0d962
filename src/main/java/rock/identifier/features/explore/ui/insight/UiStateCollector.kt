/*
 * Turns each DailyInsightState into view changes on the fragment. Loading and Error both show the
 * loading overlay and hide the main content. Error also opens one non-cancelable error dialog.
 * Content hides the overlay, sets the title in two places, loads the image with a cross-fade, and
 * fills both adapters. emit reads fragment.binding, so it must only run while the view exists; the
 * fragment makes sure of this by collecting in its view lifecycle scope.
 */
package rock.identifier.features.explore.ui.insight

import android.view.View
import androidx.core.os.bundleOf
import app.dialog.ErrorMessageDialogFragment
import app.dialog2.ErrorMessage
import app.dialog2.ImageContent
import app.transform.TransitionType
import app.transform.bindImage
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: DailyInsightFragment) : FlowCollector<DailyInsightState> {
    override suspend fun emit(value: DailyInsightState) {
        val binding = fragment.binding
        when (value) {
            DailyInsightState.Loading -> {
                binding.loadingLayout.root.visibility = View.VISIBLE
                binding.showMainContent(false)
            }

            is DailyInsightState.Error -> {
                binding.loadingLayout.root.visibility = View.VISIBLE
                binding.showMainContent(false)

                val fm = fragment.parentFragmentManager
                // The tag check stops a second dialog from opening when Error is emitted again,
                // for example after collection restarts.
                if (fm.findFragmentByTag("ErrorDialogFragment") == null) {
                    // Only the enum name is stored in the bundle, as a string.
                    val errorMessage = ErrorMessage.fromThrowable(value.error).name
                    ErrorMessageDialogFragment().apply {
                        arguments = bundleOf(
                            "ErrorMessage" to errorMessage,
                            "ErrorMessageCancelable" to false,
                        )
                        show(fm, "ErrorDialogFragment")
                    }
                }
            }

            is DailyInsightState.Content -> {
                binding.loadingLayout.root.visibility = View.GONE
                binding.showMainContent(true)

                with(binding) {
                    collapsingToolbarLayout.title = value.title
                    titleText.text = value.title

                    // When imageUrl is null, ImageContent.NoImage is bound instead of a remote
                    // image.
                    contentImage.bindImage(value.imageUrl?.let { ImageContent.ImageRemote(it) } ?: ImageContent.NoImage) {
                        transitionType = TransitionType.CROSS_FADE
                    }
                    // The linked content is submitted inside the first list's callback, so it
                    // follows the main items rather than racing them.
                    fragment.contentAdapter.submitList(value.items) {
                        fragment.linkedContentAdapter.submitList(value.linkedContent)
                    }
                }
            }
        }
    }

}
