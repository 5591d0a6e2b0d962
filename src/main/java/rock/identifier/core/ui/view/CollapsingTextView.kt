/*
 * A text view that shows only maxLinesToCollapse lines with a trailing ellipsis, or its full text,
 * and animates its height between the two. The setText override keeps the untruncated text in
 * fullText, while applyEllipsis writes a shortened copy through setTextNoCaching so that cache is
 * kept. onLayout restores the full text when it fits, or ellipsizes again while collapsed and
 * idle. toggle reverses a running animation or starts one toward the opposite state.
 */
package rock.identifier.core.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import app.ui.layout.CollapsingTextAnimListener
import listeners.ScrollUpdateListener
import rock.identifier.stone.gem.crystal.mineral.R

class CollapsingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
	: AppCompatTextView(context, attrs, defStyleAttr) {
	/**
	 * The collapsed state is not stored; it is inferred from maxLines matching the threshold.
	 */
	fun isCollapsed() = maxLines == maxLinesToCollapse

	var maxLinesToCollapse : Int = defaultMaxLinesToCollapse
	set(value) {
		// While collapsed, maxLines follows the new threshold so the view stays collapsed.
		if (isCollapsed()) {
			maxLines = value
		}

		field = value
	}

	fun animateCollapse(collapse: Boolean, animate: Boolean) {
		animator.run {
			if (isRunning) {
				end()
			}
			// Nothing animates when the text already fits within the threshold or the view is
			// already in the requested state.
			if (lineCount > maxLinesToCollapse && collapse != isCollapsed()) {
				val targetHeight = if (collapse) {
					// With a threshold of 2 this measures to the bottom of line index 1, plus the
					// paddings.
					layout.getLineBottom(maxLinesToCollapse - 1) +
							layout.bottomPadding +
							compoundPaddingBottom +
							compoundPaddingTop
				} else {
					layout.height +
							compoundPaddingBottom +
							compoundPaddingTop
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
	}

	override fun setText(text: CharSequence?, type: BufferType?) {
		fullText = text
		super.setText(text, type)
	}

	private val animator = ValueAnimator.ofInt(-1, -1).setDuration(200L)
	var ellipsizeLastLine = true
	var reversing = false

	init {
		val a = context.obtainStyledAttributes(attrs, R.styleable.CollapsingTextView)
		maxLinesToCollapse =
			a.getInt(0, defaultMaxLinesToCollapse)
		a.recycle()
		setMaxLines(maxLinesToCollapse)

		animator.interpolator = AccelerateDecelerateInterpolator()
		animator.addUpdateListener(ScrollUpdateListener(this))
		animator.addListener(CollapsingTextAnimListener(this))
	}

	companion object {
		val defaultMaxLinesToCollapse = 2
		/**
		 * A second toggle during an animation flips the reversing flag and plays the animation
		 * backwards instead of starting a new one.
		 */
		fun toggle(view: CollapsingTextView) {
			view.animator.run {
				if (isRunning) {
					view.reversing = !view.reversing
					reverse()
				} else {
					view.animateCollapse(!view.isCollapsed(), true)
				}
			}
		}
	}

	// Initialised from the text the super constructor set, which the setText override saw before
	// this field existed.
	internal var fullText: CharSequence? = text
	/**
	 * Bypassing the override keeps the ellipsized copy out of fullText.
	 */
	private fun setTextNoCaching(text: CharSequence?) {
		super.setText(text, BufferType.NORMAL)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// When the text fits, the full text replaces any ellipsized copy left from earlier.
		if (lineCount <= maxLinesToCollapse) {
			setText(fullText)
		} else if (!animator.isRunning) {
			if (isCollapsed()) {
				applyEllipsis()
			}
		}
	}

	// Replaces the tail of the last shown line with "...", without splitting a surrogate pair
	internal fun applyEllipsis() {
		val fullText = this.fullText ?: return
		val text: CharSequence = if (ellipsizeLastLine) {
			val cutIdx = maxLinesToCollapse - 1
			val start = layout.getLineStart(cutIdx)
			// The end is clamped to the last index, so the final character of the text is never
			// part of sub.
			val end = layout.getLineEnd(cutIdx).coerceAtMost(fullText.lastIndex)
			val sub = fullText.subSequence(start, end).toString()
			SpannableStringBuilder(fullText).apply {
				when {
					// A line shorter than 4 characters is replaced entirely by the ellipsis.
					sub.length < 4 -> {
						replace(start, end, "...\n")
					}
					// The last two characters are dropped so a surrogate pair is not cut in half.
					sub[sub.lastIndex].isSurrogate() -> {
						replace(end - 2, end, "...\n")
					}
					sub.length > 1 -> {
						// For example, for "abcdefgh" with no surrogates, the last four characters
						// "efgh" become "...\n".
						if (sub[sub.lastIndex - 1].isSurrogate()) {
							replace(end - 3, end, "...\n")
						} else {
							replace(end - 4, end, "...\n")
						}
					}
					else -> {
						replace(end - 4, end, "...\n")
					}
				}
			}
		} else {
			fullText
		}
		setTextNoCaching(text)
	}
}
