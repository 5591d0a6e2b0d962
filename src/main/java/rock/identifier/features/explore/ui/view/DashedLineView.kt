/*
 * Draws one horizontal dashed line across the full width of the view at its vertical center, using
 * a paint built once when the view is constructed.
 */
package rock.identifier.features.explore.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import `in`.dpToPx

class DashedLineView
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : View(context, attrs, 0) {
        private val dashPaint: Paint =
            Paint().apply {
                color = Color.parseColor("#4b6974")
                strokeWidth = 1.dpToPx
                // Each dash is 1.dpToPx long with an 8.dpToPx gap, and phase 0 starts the pattern
                // at the left edge.
                pathEffect = DashPathEffect(floatArrayOf(1.dpToPx, 8.dpToPx), 0f)
            }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // With a height of 10 px the line is drawn at y = 5, so the stroke stays centered.
            canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, dashPaint)
        }
    }
