/*
 * Renders the identification history as a mixed list of date headers and identification cards.
 * getItemViewType maps each item to code 0 or 1, onCreateViewHolder builds the matching holder for
 * that code, and onBindViewHolder fills it from the item at that position. Clicks reach the
 * constructor callback through the holder's itemModel, which every bind overwrites.
 * ItemDiffCallback lets ListAdapter match date rows by their text and identification rows by id.
 */
package rock.identifier.features.identification.ui.history

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.TextViewBinding
import rock.identifier.core.ui.view.CardImageView
import app.transform.bindText
import app.transform.inflaterOf
import ui.binding.ItemRockBinding
import kotlin.properties.Delegates
import rock.identifier.core.ui.view.RockTagsView
import rock.identifier.stone.gem.crystal.mineral.R
import app.dialog2.UiText
import `in`.resolve

class HistoryAdapter(
        private val onItemClicked: (HistoryItemUi.Identification) -> Unit
) : ListAdapter<HistoryItemUi, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * The codes must match the branches of onCreateViewHolder: 0 for a Date, 1 for an
     * Identification. The when covers both sealed subtypes, so no else branch is needed.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HistoryItemUi.Date -> 0
            is HistoryItemUi.Identification -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position)

        when (holder) {

            is DateViewHolder -> {
                // The cast holds because a DateViewHolder is only created for view type 0, which
                // is returned only for Date items.
                val date = item as HistoryItemUi.Date
                holder.binding.root.bindText(date.date)
            }

            is IdentificationViewHolder -> {

                val identification = item as HistoryItemUi.Identification
                // The click listener is attached once in the holder's init, so this assignment
                // decides which item a later click reports after the holder is recycled.
                holder.itemModel = identification

                with(holder.binding) {

                    rockName.bindText(identification.name)

                    CardImageView.bindImage(rockImage, identification.image)

                    val context = root.context
                    // Tags are built in a fixed order: the category first, then the zodiac tags,
                    // then the birth tags. For example, an empty category with one zodiac tag and
                    // two birth tags gives three tags.
                    val tags = mutableListOf<RockTagsView.Tag>()

                    // An empty category adds no tag instead of an empty label.
                    if (identification.category != UiText.Empty) {
                        val categoryTag = RockTagsView.Tag.Text(
                            text = identification.category.resolve(context)
                        )
                        tags += categoryTag
                    }

                    // Zodiac tags pass only the resource id to the view, while birth tags below
                    // are turned into strings here through the context.
                    tags += identification.zodiacTags.map { zodiacTag ->
                        RockTagsView.Tag.Resource(
                            resId = zodiacTag.labelRes
                        )
                    }
                    tags += identification.birthTags.map { birthTag ->
                        RockTagsView.Tag.Text(
                            text = context.getString(birthTag.labelRes)
                        )
                    }

                    // toList copies the list, so the view keeps a snapshot rather than this
                    // builder.
                    tagsContainer.tags = tags.toList()
                    // The container is hidden only when all three sources are empty.
                    tagsContainer.isGone = tags.isEmpty()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = parent.inflaterOf()

        return when (viewType) {

            // The date layout's root must be a TextView. A null root throws
            // NullPointerException("rootView"), and any other root type fails the cast.
            0 -> {
                DateViewHolder(
                    binding = TextViewBinding.bind(
                        (inflater.inflate(
                            R.layout.item_rock_identification_history_date,
                            parent,
                            false
                        ) ?: throw NullPointerException("rootView")) as TextView
                    )
                )
            }

            1 -> {
                IdentificationViewHolder(
                    binding = ItemRockBinding.inflate(inflater, parent, false),
                    onItemClicked = onItemClicked
                )
            }

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    class DateViewHolder(
            val binding: TextViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class IdentificationViewHolder(
            val binding: ItemRockBinding,
            private val onItemClicked: (HistoryItemUi.Identification) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Reading this before the first onBindViewHolder assignment throws IllegalStateException.
         */
        var itemModel: HistoryItemUi.Identification by Delegates.notNull()

        init {
            binding.card.setOnClickListener {
                onItemClicked(itemModel)
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<HistoryItemUi>() {

        /**
         * Data-class equality, so a change to any field rebinds the row.
         */
        override fun areContentsTheSame(oldItem: HistoryItemUi, newItem: HistoryItemUi): Boolean {
            return oldItem == newItem
        }

        /**
         * A Date never matches an Identification. Date rows are matched by their text and
         * identification rows by id, so an identification whose fields change is updated in place.
         */
        override fun areItemsTheSame(oldItem: HistoryItemUi, newItem: HistoryItemUi): Boolean {
            return when (oldItem) {

                is HistoryItemUi.Date -> {
                    newItem is HistoryItemUi.Date
                            && oldItem.date == newItem.date
                }

                is HistoryItemUi.Identification -> {
                    newItem is HistoryItemUi.Identification
                            && oldItem.id == newItem.id
                }
            }
        }
    }
}
