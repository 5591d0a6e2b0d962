/*
 * Shows the rock identification no-matches screen and shares the view model of its parent
 * fragment, which must exist. Once the view exists, it pads the root for window insets, turns the
 * link in the description into an in-app search link, and sends retake taps to the view model.
 */
package identification.nomatches.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel
import rock.identifier.stone.gem.crystal.mineral.R
import app.ui.binding2.LayoutRockIdentificationNoMatchesBinding

class NoMatchesFragment : Fragment(R.layout.layout_rock_identification_no_matches) {

    private val binding by viewBinding(LayoutRockIdentificationNoMatchesBinding::bind)
    val viewModel by viewModel<IdentificationResultViewModel>(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsPaddingListener(binding))

        val labelView = binding.noMatchesDescription
        val textWithHyperlink = SpannableStringBuilder(binding.root.context.getText(R.string.identification_result_no_matches_text))
        // first() throws if the string holds no URLSpan, and only that first link is replaced.
        val originalSpan = textWithHyperlink.getSpans(0, textWithHyperlink.length, URLSpan::class.java).first()
        val spanStart = textWithHyperlink.getSpanStart(originalSpan)
        val spanEnd = textWithHyperlink.getSpanEnd(originalSpan)
        textWithHyperlink.removeSpan(originalSpan)
        val linkSpan = SearchLinkSpan(this)
        // The new span covers the old link's exact range, so the same words stay clickable but run
        // SearchLinkSpan instead of opening the URL.
        textWithHyperlink.setSpan(linkSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        labelView.text = textWithHyperlink
        // Without this movement method the text view passes no taps to the span.
        labelView.movementMethod = LinkMovementMethod.getInstance()

        binding.retakeBtn.setOnClickListener {
            viewModel.retakePhoto()
        }
    }
}
