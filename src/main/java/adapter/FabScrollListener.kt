/*
 * Shrinks an extended floating action button as soon as the list scrolls vertically. It expands
 * the button again once scrolling stops with the list at its very top. The button is held through
 * a weak reference, so every access tolerates it having been collected.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.lang.ref.WeakReference

/**
 * idle top:
 *
expand

idle not top:
same

scrolling:
shrink
 */
class FabScrollListener(
    fab: ExtendedFloatingActionButton
) : RecyclerView.OnScrollListener() {

    private val fabReference = WeakReference(fab)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        when (newState) {

            RecyclerView.SCROLL_STATE_IDLE -> {

                when {

                    // A stop anywhere below the top leaves the button as it is. An offset of 0
                    // means the content is scrolled fully to its start.
                    fabReference.get()?.isExtended == false
                            &&
                    recyclerView.computeVerticalScrollOffset() == 0 -> {

                        // expand
                        fabReference.get()?.extend()

                    }
                }
            }
        }


    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        when {

            // Only vertical movement shrinks the button. A purely horizontal scroll with dy of 0
            // leaves it alone.
            dy != 0
                      &&
            fabReference.get()?.isExtended == true -> {

                // shrink
                fabReference.get()?.shrink()

            }
        }
    }
}
