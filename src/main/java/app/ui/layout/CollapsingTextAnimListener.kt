/*
 * Prepares a CollapsingTextView around its expand and collapse animation, using the view's
 * reversing flag to carry state from start to end. At start, a collapsed view gets unlimited lines
 * and its full text so the expansion has room. Any other view is marked as reversing. At end, a
 * reversing view gets its collapse line limit and ellipsis back, and the height always returns to
 * wrap content.
 */
package app.ui.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import rock.identifier.core.ui.view.CollapsingTextView

class CollapsingTextAnimListener(
    private val collapsingView: CollapsingTextView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Only a run that began on an expanded view, which set reversing, is re-clamped here; the
        // flag is then cleared for the next run.
        if (!collapsingView.isCollapsed() && collapsingView.reversing) {
            collapsingView.maxLines = collapsingView.maxLinesToCollapse
            collapsingView.applyEllipsis()
            collapsingView.reversing = false
        }
        // A view with no layout params throws here instead of resizing.
        val layout = collapsingView.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        layout.height = ViewGroup.LayoutParams.WRAP_CONTENT
        collapsingView.layoutParams = layout
    }

    override fun onAnimationStart(animation: Animator) {
        // Lines must be unlimited before expanding, or the full text would still be cut at the
        // collapsed line count.
        if (collapsingView.isCollapsed()) {
            collapsingView.reversing = false
            collapsingView.maxLines = Int.MAX_VALUE
            collapsingView.text = collapsingView.fullText
        } else {
            collapsingView.reversing = true
        }
    }
}
