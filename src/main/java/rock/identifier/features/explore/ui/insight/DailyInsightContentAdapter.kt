/*
 * Shows each paragraph string in a padded TextView built in code. Paragraphs are compared by value
 * for both identity and content, so two equal paragraphs count as the same item to the diff.
 */
package rock.identifier.features.explore.ui.insight

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import `in`.dpToPx

/** The insight's text paragraphs. */
class DailyInsightContentAdapter : ListAdapter<String, DailyInsightContentAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val padding = 16.dpToPx.roundToInt()
        /**
         * Top and bottom get half the side padding, rounded down by integer division; 33 px at the
         * sides gives 16 px above and below.
         */
        return Holder(TextView(parent.context).apply { setPadding(padding, padding / 2, padding, padding / 2) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = getItem(position)
    }

    private object Diff : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
