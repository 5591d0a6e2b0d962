/*
 * Runs a callback each time a RecyclerView starts being dragged, ignoring repeated reports of the
 * same scroll state.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView

class ScrollIdleListener(private val onScrollChangedAction: () -> Unit) : RecyclerView.OnScrollListener() {

    /**
     * Starts as idle, so a first reported idle state is treated as no change.
     */
    private var lastState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (lastState != newState) {
            lastState = newState
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                onScrollChangedAction()
            }
        }
    }
}
