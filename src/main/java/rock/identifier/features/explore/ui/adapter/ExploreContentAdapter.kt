/*
 * Each item is shown in one plain TextView built in code, and the bound item decides its text;
 * only the header is bold. The diff uses item equality both as identity and as content check, so a
 * changed item is handled as a removal plus an insertion rather than an in-place update.
 */
package rock.identifier.features.explore.ui.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import `in`.dpToPx
import model.ExploreItem
import rock.identifier.stone.gem.crystal.mineral.R

/** The "explore more" list: its header, contents and trending tags; a tap reports the item. */
class ExploreContentAdapter(
    private val onItemClicked: (ExploreItem) -> Unit,
) : ListAdapter<ExploreItem, ExploreContentAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val padding = 16.dpToPx.roundToInt()
        return Holder(TextView(parent.context).apply { setPadding(padding, padding / 2, padding, padding / 2) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.text) {
            when (item) {
                ExploreItem.Header -> setText(R.string.explore_more)
                is ExploreItem.Content -> text = item.title
                is ExploreItem.TrendingTag -> text = context.getString(R.string.explore_trending_tag, item.name)
            }
            // Set on every bind, not only for the header, because holders are reused and a holder
            // that once showed the header would otherwise stay bold.
            setTypeface(null, if (item == ExploreItem.Header) Typeface.BOLD else Typeface.NORMAL)
            // The listener captures this bind's item, so a reused holder reports the item it shows
            // now.
            setOnClickListener { onItemClicked(item) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ExploreItem>() {
        override fun areItemsTheSame(oldItem: ExploreItem, newItem: ExploreItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ExploreItem, newItem: ExploreItem) = oldItem == newItem
    }
}
