package viewtree

import android.view.View
import android.view.ViewGroup

// Lazily walks the view tree depth-first, yielding each child before its own descendants.
fun ViewGroup.descendants(): Sequence<View> = sequence {
    // childCount is read once, so children added or removed during iteration can be missed or
    // misindexed.
    repeat(this@descendants.childCount) { index ->
        val view = this@descendants.getChildAt(index)
        yield(view)
        if (view is ViewGroup) {
            yieldAll(view.descendants())
        }
    }
}
