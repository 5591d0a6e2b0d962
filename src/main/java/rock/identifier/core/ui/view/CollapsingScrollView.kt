/*
 * A scroll view that ignores touch and moves between a collapsed and an expanded height with a
 * ValueAnimator whose updates go to ScrollUpdateListener. Its single child must be a ViewGroup,
 * whose child heights set the targets.
 */
package rock.identifier.core.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ScrollView
import kotlin.math.min
import listeners.ScrollUpdateListener

class CollapsingScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
	private val container: ViewGroup get() = getChildAt(0) as ViewGroup

	fun setCollapsed(collapsed: Boolean, animate: Boolean) {
		animator.run {
			// Ending the running animation jumps it to its end value, so the new run starts from a
			// settled height.
			if (isRunning) {
				end()
			}
			this@CollapsingScrollView.collapsed = collapsed
			// When collapsed, only the first shownCollapsedItemCount children stay visible
			val targetHeight = if (collapsed) {
				// For example, with a count of 2 and children 40, 60 and 80 high, the target is
				// 100; min guards against a count larger than the child count.
				val collapsedIndex = min(shownCollapsedItemCount, container.childCount)
				(0 until collapsedIndex).sumBy { i ->
					container.getChildAt(i).height
				}
			} else {
				container.height
			}
			setDuration(if (animate) {
				200L
			} else {
				0L
			})
			setIntValues(height, targetHeight)
			start()
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(ev: MotionEvent): Boolean = false
	/**
	 * The -1 values are placeholders that setIntValues replaces before every start.
	 */
	internal val animator = ValueAnimator.ofInt(-1, -1).setDuration(200L)
	init {
		isVerticalScrollBarEnabled = false
		isHorizontalScrollBarEnabled = false
		animator.interpolator = AccelerateDecelerateInterpolator()
		animator.addUpdateListener(ScrollUpdateListener(this))
	}
	var shownCollapsedItemCount: Int = 1
	internal var collapsed: Boolean = false


	companion object {
		const val defaultOffset = 0
	}
}
