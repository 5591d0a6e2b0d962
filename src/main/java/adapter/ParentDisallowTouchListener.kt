/*
 * Stops the RecyclerView's parent from taking over a gesture unless the gesture turns out to be
 * mostly vertical. On a down event, it blocks parent interception and remembers the raw touch
 * point. On each move, it compares total travel from that point and releases the parent once
 * vertical travel wins. It never consumes events itself.
 */
package adapter

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Disallows parents to intercept touch events unless the dominant drag direction is vertical.
 */
class ParentDisallowTouchListener : RecyclerView.OnItemTouchListener {

    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return when(e.action) {
            MotionEvent.ACTION_DOWN -> {
                rv.parent.requestDisallowInterceptTouchEvent(true)
                downX = e.rawX
                downY = e.rawY
                false
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = abs(e.rawX - downX)
                val dY = abs(e.rawY - downY)
                // For example, a down at (100, 100) and a move to (110, 130) give dX 10 and dY 30,
                // so the parent may intercept again. A tie keeps the parent blocked.
                if (dY > dX) rv.parent.requestDisallowInterceptTouchEvent(false)

                false
            }
            else -> false
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
