/*
 * Dispatches touches by kind to a focus-aware input's tap tracking, to a plain lambda, or to a
 * floating subscription banner's gesture handling.
 */
package app.ui.listeners

import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner

class SwitchingTouchListener(val target: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> with(target as FocusAwareInput) {
                when (event?.action) {
                    MotionEvent.ACTION_UP -> {
                        // taps more than 300 ms apart do not count as a repeated tap
                        val elapsed = System.currentTimeMillis() - lastTapMillis
                        // A negative gap means the clock moved backwards. For example, a tap 250
                        // ms after the last one leaves tapped true when onTap runs, while one 400
                        // ms later clears it first.
                        if (elapsed < 0L || elapsed > 300L) {
                            tapped = false
                        }
                        onTap()
                        tapped = true
                        lastTapMillis = System.currentTimeMillis()
                    }
                }
                // Returning false lets the view go on with its usual touch handling, such as focus
                // and clicks.
                return false
            }
            1 -> return (target as (View, MotionEvent) -> Boolean).invoke(view, event)
            else -> with(target as FloatingSubscriptionBanner) {
                // Every event reaches the gesture detector, and its result is what this listener
                // returns.
                val handled = gestureDetector.onTouchEvent(event)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> view.isPressed = true
                    MotionEvent.ACTION_UP -> view.isPressed = false
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    // on release the moved card goes back to its place
                    if (swipeState in 2..3) {
                        swipeState = 0
                        cardView.animate().setDuration(100L)
                            .setInterpolator(DecelerateInterpolator()).translationX(0.0f).translationY(0.0f)
                            .setStartDelay(0L).start()
                    }
                }
                return handled
            }
        }
    }
}
