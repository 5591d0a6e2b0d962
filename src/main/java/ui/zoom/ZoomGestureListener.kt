/*
 * Accumulates pinch-zoom factors into one scale clamped to [minScale, maxScale] and reports each
 * new value through scaleCallback.
 */
package ui.zoom

import android.view.ScaleGestureDetector
import kotlin.math.min

internal class ZoomGestureListener(
    private val minScale: Float,
    private val maxScale: Float,
    private val scaleCallback: (Float) -> Unit
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    var scale = 1f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Example: scale 2, factor 1.5 and maxScale 2.5 give 3, which is clamped to 2.5.
        scale *= detector.scaleFactor
        scale = min(scale, maxScale)
        scale = kotlin.comparisons.maxOf(minScale, scale)
        scaleCallback.invoke(scale)
        return true
    }
}
