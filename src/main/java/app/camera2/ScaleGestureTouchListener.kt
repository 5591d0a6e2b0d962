/*
 * Feeds every touch on a view to a scale gesture detector, reporting a click first and always
 * consuming the event.
 */
package app.camera2

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class ScaleGestureTouchListener(
    private val scaleGestureDetector: ScaleGestureDetector
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.performClick()
        scaleGestureDetector.onTouchEvent(event)
        return true
    }
}
