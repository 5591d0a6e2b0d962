/*
 * ListAdapter base that keeps a per-key map of Parcelable states for view holders implementing
 * StateHolder.SavedState. The map is seeded from the constructor. It is updated when such a holder
 * is recycled or when saveState walks the visible children, and restoreState replaces it
 * wholesale. The map is protected so subclasses can reach it.
 */
package adapter

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cyvavex.CyvaVexAdapter

abstract class StatefulAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    states: Map<String, Parcelable?>,
    diff: CyvaVexAdapter.DiffCallback,
) : ListAdapter<T, VH>(diff as DiffUtil.ItemCallback<T>), StateHolder {

    /**
     * This is a copy, so writes here do not touch the caller's map.
     */
    protected val states = states.toMutableMap() as LinkedHashMap<String, Parcelable?>

    override fun saveState(view: RecyclerView?): LinkedHashMap<String, Parcelable?> {
        view
            ?.let {
                // Only attached children are visited. Holders that were already recycled stored
                // their state in onViewRecycled.
                for (i in 0 until it.childCount) {
                    val matchingViewHolder = it.findContainingViewHolder(it.getChildAt(i))
                    if (matchingViewHolder is StateHolder.SavedState) {
                        states[matchingViewHolder.key] = matchingViewHolder.parcelable
                    }
                }
            }
        // Returns the live map itself, not a snapshot.
        return states
    }

    override fun restoreState(states: LinkedHashMap<String, Parcelable?>) {
        this.states.clear()
        this.states.putAll(states)
    }

    override fun onViewRecycled(holder: VH) {
        if (holder is StateHolder.SavedState) states[holder.key] = holder.parcelable
    }
}
