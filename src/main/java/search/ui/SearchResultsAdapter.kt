/*
 * Shows paged rock search results, each with an image, tags and a name in which words of the
 * current search query are coloured. Both onBindViewHolder overloads go through bindRockItem. A
 * bind without payloads sets image, tags and name. A partial bind happens when
 * SearchResultDiffCallback reports that only searchQuery changed for the same server object, and
 * it redraws just the name highlighting. The view holder keeps the bound item so its click
 * listener reports the current one.
 */
package search.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.transform.bindText
import app.transform.inflaterOf
import app.dialog2.UiText
import `in`.resolve
import rock.identifier.core.ui.view.CardImageView
import rock.identifier.core.ui.view.RockTagsView
import search.ui2.SearchVelvaDexUi
import rock.identifier.stone.gem.crystal.mineral.R
import ui.binding.ItemRockBinding
import kotlin.properties.Delegates

class SearchResultsAdapter(
    private val onItemClicked: (SearchVelvaDexUi) -> Unit
) : PagingDataAdapter<SearchVelvaDexUi, SearchResultsAdapter.SearchResultViewHolder>(SearchResultDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val binding = ItemRockBinding.inflate(parent.inflaterOf(), parent, false)
        return SearchResultViewHolder(
            binding = binding,
            onItemClicked = onItemClicked,
        )
    }

    /**
     * Full bind: the default empty payloads make bindRockItem redo the image and tags.
     */
    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) = bindRockItem(holder, position)

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int, payloads: MutableList<Any>) {
        bindRockItem(holder, position, payloads)
    }

    private fun bindRockItem(holder: SearchResultViewHolder, position: Int, payloads: List<Any> = emptyList()) {
        // Paging can hand out null placeholders; such rows are left as they are.
        val velvaDexUi = getItem(position) ?: return
        holder.item = velvaDexUi
        holder.binding.apply {
            if (payloads.isEmpty()) {
                // загрузка картинки и определение/установка тегов только в случае первого бинда
                CardImageView.bindImage(rockImage, velvaDexUi.rockImage)

                val context = root.context
                // Tag order is category text (skipped when Empty), then zodiac icons, then
                // birth-tag names.
                val tags = buildList<RockTagsView.Tag> {
                    if (velvaDexUi.category != UiText.Empty) {
                        add(RockTagsView.Tag.Text(velvaDexUi.category.resolve(context)))
                    }
                    velvaDexUi.zodiacTags.forEach {
                        add(RockTagsView.Tag.Resource(it.iconRes))
                    }
                    velvaDexUi.birthTags.forEach {
                        add(RockTagsView.Tag.Text(context.getString(it.nameRes)))
                    }
                }

                tagsContainer.tags = tags

                // With no category and no zodiac or birth tags, the container is hidden.
                tagsContainer.isVisible = tags.isNotEmpty()
            }
            val searchQuery = velvaDexUi.searchQuery
            if (searchQuery.isNotBlank()) {
                // Splits the query into lower-case words without duplicates, e.g. "Rose-quartz,
                // rose" gives {rose, quartz}.
                val splittedSearchQuery = searchQuery.split(' ', '.', ',', '-')
                    .filter { it.isNotBlank() }
                    .map { it.lowercase() }
                    .toSet()
                // Can still be empty when the query is only separators, such as "--".
                if (splittedSearchQuery.isNotEmpty()) {
                    val context = root.context
                    @ColorInt val searchColor = context.getColor(R.color.secondary_blue)
                    val builder = SpannableStringBuilder(velvaDexUi.name.resolve(context))
                    splittedSearchQuery.forEach {
                        var matchIndex = 0
                        do {
                            // Case-insensitive search from matchIndex; a result of -1 ends the
                            // loop for this word.
                            matchIndex = builder.indexOf(it, matchIndex, true)
                            if (matchIndex >= 0) {
                                builder.setSpan(
                                    ForegroundColorSpan(searchColor),
                                    matchIndex,
                                    matchIndex + it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // Moving past the match keeps it from being found again, so
                                // matches of one word never overlap, though different words may
                                // colour overlapping ranges.
                                matchIndex += it.length
                            }
                        } while (matchIndex >= 0)
                    }
                    rockName.text = builder
                } else {
                    rockName.bindText(velvaDexUi.name)
                }
            } else {
                rockName.bindText(velvaDexUi.name)
            }
        }
    }

    private class SearchResultDiffCallback : DiffUtil.ItemCallback<SearchVelvaDexUi>() {

        override fun areItemsTheSame(oldItem: SearchVelvaDexUi, newItem: SearchVelvaDexUi): Boolean {
            // Rows are the same item when they share serverObjectId.
            return oldItem.serverObjectId == newItem.serverObjectId
        }

        override fun areContentsTheSame(oldItem: SearchVelvaDexUi, newItem: SearchVelvaDexUi) = oldItem == newItem

        /**
         * DiffUtil asks for a payload only when contents differ; a changed searchQuery on the same
         * object yields a payload, so only the highlight is redone and the image is not reloaded.
         */
        override fun getChangePayload(oldItem: SearchVelvaDexUi, newItem: SearchVelvaDexUi): Any? {
            return if (oldItem.serverObjectId == newItem.serverObjectId && oldItem.searchQuery != newItem.searchQuery) {
                "SearchQueryPayload"
            } else {
                null
            }
        }
    }

    class SearchResultViewHolder(
        val binding: ItemRockBinding,
        onItemClicked: (SearchVelvaDexUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Throws if read before the first bind; it is set on every bind whose item is not null.
         */
        var item: SearchVelvaDexUi by Delegates.notNull()

        init {
            itemView.setOnClickListener { onItemClicked(item) }
        }
    }
}
