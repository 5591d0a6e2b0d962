package rock.identifier.core.ui.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A layout manager that supports peeking for the next item in the LinearLayout.
 * The layout width or height of each child view is based off the peekRatio
 * and should be (peekRatio x LinearLayout length) e.g. horizontal LinearLayout
 * with a width of 100px and peekRatio = 0.9 results in item layout width of 90px.
 *
 * @param [peekRatio] The size of the window as a fraction of the container e.g. 0.90 = 90%
 */
class PeekingLinearLayoutManager : LinearLayoutManager {
    private val peekRatio: Float
    /**
     * Every way of building child params goes through applyPeekSize, so default, XML-inflated and
     * converted params all get the peek size.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().apply {
            applyPeekSize(this)
        }
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet?): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(c, attrs).apply {
            applyPeekSize(this)
        }
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return super.generateLayoutParams(lp).apply {
            applyPeekSize(this)
        }
    }

    /**
     * Sets only the scroll-axis size to peekRatio of the padded space: 1000px wide, no padding,
     * ratio 0.8 gives 800px. It reads the manager's current width or height, so params built while
     * that is 0 get size 0.
     */
    private fun applyPeekSize(layoutParams: RecyclerView.LayoutParams) {
        if (orientation == HORIZONTAL) {
            val totalSpace: Int = width - paddingStart - paddingEnd
            layoutParams.width = (totalSpace * peekRatio).toInt()
        } else if (orientation == VERTICAL) {
            val totalSpace: Int = height - paddingTop - paddingBottom
            layoutParams.height = (totalSpace * peekRatio).toInt()
        }
    }

    /**
     * Always horizontal and not reversed.
     */
    constructor(ratio: Float) : super(null, HORIZONTAL, false) {
        peekRatio = ratio
    }

    /**
     * XML constructor; the ratio is fixed at 0.8 here.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        peekRatio = 0.8f
    }
}
