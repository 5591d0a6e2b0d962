/*
 * Backs the items property of ItemsFragmentAdapter by diffing every assigned list against the
 * previous one.
 */
package adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ItemsObservableProperty(
    initialValue: List<Any>,
    private val adapter: ItemsFragmentAdapter<Any>
) : ObservableProperty<List<Any>>(initialValue) {
    /**
     * The value is already stored when this runs, and the diff is computed synchronously. As a
     * result, getItemCount reports the new size when the notifications arrive.
     */
    override fun afterChange(property: KProperty<*>, oldValue: List<Any>, newValue: List<Any>) {
        DiffUtil
            .calculateDiff(ListDiffCallback(oldValue, newValue, adapter))
            .dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
    }

}
