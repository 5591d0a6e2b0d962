/*
 * Shows a collection as either one empty placeholder or rock rows. The diff callback matches rows
 * by localId and, when only selection state differs, emits a payload so binding refreshes just the
 * checkbox. Each rock holder keeps its last bound item, which its click listeners read at tap
 * time. A swipe-left callback, attached separately through ItemTouchHelper, passes the swiped item
 * to a delete callback while sliding and lifting only the row's foreground, then restores it.
 */
package app.collection.adapter

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.UiText
import app.transform.bindText
import app.transform.inflaterOf
import databinding.ItemEmptyRocksCollectionBinding
import databinding.ItemRockInCollectionBinding
import kotlin.properties.Delegates
import rock.identifier.core.ui.view.RockTagsView
import rock.identifier.features.collections.ui.collection.RockCollectionItemState as RockInCollectionUi
import app.transform.bindImage
import rock.identifier.stone.gem.crystal.mineral.R
import `in`.resolve

/**
 * onItemClicked fires for taps outside selection mode; onItemSelectionClicked fires for taps in
 * selection mode and for any tap on the checkbox.
 */
class RockInCollectionAdapter(
    private val onItemClicked: (RockInCollectionUi.Item) -> Unit,
    private val onItemSelectionClicked: (RockInCollectionUi.Item) -> Unit,
) : ListAdapter<RockInCollectionUi, RecyclerView.ViewHolder>(
    RockItemDiffCallback()
) {

    class RockItemDiffCallback : DiffUtil.ItemCallback<RockInCollectionUi>() {
        override fun areContentsTheSame(
            oldItem: RockInCollectionUi,
            newItem: RockInCollectionUi,
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: RockInCollectionUi,
            newItem: RockInCollectionUi,
        ): Boolean {
            // Two rock rows are the same entry when localId matches, even if other fields differ;
            // an Empty placeholder only matches another Empty, and a rock never matches the
            // placeholder.
            return when {
                oldItem is RockInCollectionUi.Item && newItem is RockInCollectionUi.Item -> {
                    oldItem.localId == newItem.localId
                }

                else -> {
                    oldItem == RockInCollectionUi.Empty && newItem == RockInCollectionUi.Empty
                }
            }
        }

        override fun getChangePayload(
            oldItem: RockInCollectionUi,
            newItem: RockInCollectionUi
        ): Any? {
            if (
                oldItem is RockInCollectionUi.Item &&
                newItem is RockInCollectionUi.Item &&
                oldItem.localId == newItem.localId &&
                (oldItem.isSelectionMode != newItem.isSelectionMode || oldItem.isSelected != newItem.isSelected)
            ) {
                return PAYLOAD_CHECKED
            }
            // Returning null makes RecyclerView bind with an empty payload list, which rebinds the
            // whole row.
            return null
        }
    }

    /**
     * Drag directions are 0 and swipe is LEFT only; onSwiped only reports the item and does not
     * remove it from this adapter.
     */
    class SwipeToDeleteCallback(
        private val onItemDeleted: (RockInCollectionUi.Item) -> Unit
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = viewHolder is RockInCollectionViewHolder

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Holders that are not RockInCollectionViewHolder, such as the empty placeholder, are
            // ignored.
            viewHolder.findRockViewHolder()?.itemModel?.let(onItemDeleted)
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean,
        ) {
            // Only the foreground layer moves, and super is not called, so the default drawing of
            // the whole item view is not used.
            val foreground = viewHolder.findRockViewHolder()?.binding?.foreground ?: return

            // Lift the swiped foreground above every other child while it is being dragged
            if (isCurrentlyActive && foreground.getTag(R.id.item_touch_helper_previous_elevation)
                    .let { it == null }
            ) {
                // The tag doubles as a flag: it is set on the first active frame of a swipe, so
                // later frames skip this block and the first saved elevation is kept.
                val originalElevation = ViewCompat.getElevation(foreground)
                // Example: if the other children have elevations 2 and 4, the foreground gets 5;
                // with no other children, or only negative elevations, the maximum becomes 0 and
                // the foreground gets 1.
                val maxElevation = (0 until recyclerView.childCount)
                    .map(recyclerView::getChildAt).filter { it != foreground }
                    .maxOfOrNull { ViewCompat.getElevation(it) }?.coerceAtLeast(0f) ?: 0f

                ViewCompat.setElevation(foreground, maxElevation + 1)
                foreground.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
            }

            foreground.translationX = dX
            foreground.translationY = dY
        }

        override fun onChildDrawOver(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder?,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean,
        ) {
            viewHolder?.findRockViewHolder()?.binding?.foreground
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            viewHolder?.findRockViewHolder()?.binding?.foreground
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            val foreground = viewHolder.findRockViewHolder()?.binding?.foreground ?: return

            // Restore the elevation saved when the swipe started
            (foreground.getTag(R.id.item_touch_helper_previous_elevation) as? Float)?.let {
                ViewCompat.setElevation(foreground, it)
            }
            // Clearing the tag lets the next swipe save a fresh elevation; translations are reset
            // so a recycled holder is not shown shifted.
            foreground.setTag(R.id.item_touch_helper_previous_elevation, null)

            foreground.translationX = 0f
            foreground.translationY = 0f
        }


        companion object {
            private fun RecyclerView.ViewHolder.findRockViewHolder(): RockInCollectionViewHolder? {
                return this as? RockInCollectionViewHolder
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        RockInCollectionUi.Empty -> VIEW_TYPE_EMPTY
        is RockInCollectionUi.Item -> VIEW_TYPE_ROCK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = parent.inflaterOf()
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val binding = ItemEmptyRocksCollectionBinding.inflate(inflater, parent, false)
                EmptyViewHolder(binding.root)
            }

            VIEW_TYPE_ROCK -> {
                val binding = ItemRockInCollectionBinding.inflate(inflater, parent, false)
                RockInCollectionViewHolder(binding, onItemClicked, onItemSelectionClicked)
            }

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        // The empty placeholder has nothing to bind, and the cast below holds because only rock
        // entries get a RockInCollectionViewHolder.
        if (holder !is RockInCollectionViewHolder) return
        val item = getItem(position) as RockInCollectionUi.Item
        // Stored before any view update so the click listeners, which read itemModel when tapped,
        // see the entry now at this position.
        holder.itemModel = item
        // A selection-only payload skips rebinding the image, name and tags
        if (payloads.isEmpty()) {
            val binding = holder.binding
            binding.rockImage.bindImage(item.image) { placeholder(R.drawable.img_rock_placeholder_small) }
            binding.rockName.bindText(item.name)
            val context = binding.root.context
            // Example: a category text, one zodiac tag and no birth tags yield two tags, the
            // category first; zodiac labels stay as resource ids while birth labels are turned
            // into strings here.
            val tags = buildList<RockTagsView.Tag> {
                if (item.category != UiText.Empty) {
                    add(RockTagsView.Tag.Text(item.category.resolve(context)))
                }
                addAll(item.zodiacTags.map { RockTagsView.Tag.Resource(it.labelRes) })
                addAll(item.birthTags.map { RockTagsView.Tag.Text(context.getString(it.labelRes)) })
            }
            binding.tagsContainer.run {
                this.tags = tags
                visibility = if (tags.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
        // Runs on every bind, recycled holders included, so the checkbox never keeps a state left
        // over from an earlier entry.
        holder.binding.selectionCheckbox.visibility =
            if (item.isSelectionMode) View.VISIBLE else View.GONE
        holder.binding.selectionCheckbox.isChecked = item.isSelected
    }

    companion object {
        private const val PAYLOAD_CHECKED = "PAYLOAD_CHECKED"
        private const val VIEW_TYPE_EMPTY = 0
        private const val VIEW_TYPE_ROCK = 1
    }

    class RockInCollectionViewHolder(
        val binding: ItemRockInCollectionBinding,
        onItemClicked: (RockInCollectionUi.Item) -> Unit,
        onItemSelectionClicked: (RockInCollectionUi.Item) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Reading it before it is set throws IllegalStateException; onBindViewHolder sets it on
         * every bind of this holder.
         */
        var itemModel: RockInCollectionUi.Item by Delegates.notNull()

        init {
            // The foreground takes the row tap, which the listener routes by selection mode, while
            // the checkbox always goes to the selection callback.
            binding.foreground.setOnClickListener(
                ItemClickListener(this, onItemSelectionClicked, onItemClicked)
            )
            binding.selectionCheckbox.setOnClickListener {
                onItemSelectionClicked(itemModel)
            }
        }
    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
