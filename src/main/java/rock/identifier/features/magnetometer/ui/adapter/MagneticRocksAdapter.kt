/*
 * A ListAdapter over plain name strings. DiffUtil compares names, each row is a bare TextView
 * built in code, and binding attaches a click that passes the row's name to the callback.
 */
package rock.identifier.features.magnetometer.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The magnetic rocks the screen lists, by name; a tap reports the name. */
class MagneticRocksAdapter(
    private val onItemClicked: (String) -> Unit,
) : ListAdapter<String, MagneticRocksAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = getItem(position)
        holder.text.text = name
        /**
         * The listener captures this bind's name, so a recycled holder reports the name it was
         * last bound to.
         */
        holder.text.setOnClickListener { onItemClicked(name) }
    }

    /**
     * The name is both identity and content, so two equal names count as the same row.
     */
    private object Diff : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
