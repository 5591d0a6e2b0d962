/*
 * Renders a rock profile as a RecyclerView list of mixed CyvaVexItemUi entries. getItemViewType
 * maps each item subtype to an integer code. onCreateViewHolder turns that code into the matching
 * binding and holder and hands the holder its click callback. onBindViewHolder then picks a branch
 * by holder type and casts the item back to the subtype that code implies, so the three methods
 * must stay in step. Nested horizontal lists restore their scroll state from the states map given
 * to StatefulAdapter, looked up by holder.key, and long text rows are measured against the
 * activity's content width before first layout to decide whether a read-more button is needed.
 */
package cyvavex

import adapter.StatefulAdapter
import android.app.Activity
import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import databinding.ItemRockProfileGalleryBinding
import databinding.ItemRockProfileGemologyColorInfoBinding
import databinding.ItemRockProfileGemologyInfoBinding
import databinding.ItemRockProfileInfoV1BtnWikiBinding
import databinding.ItemRockProfileInfoV1HeaderBinding
import databinding.ItemRockProfileInfoV1TextBinding
import databinding.ItemRockProfileOccurrenceBinding
import databinding.ItemRockProfileOccurrenceEntryBinding
import databinding.ItemRockProfileOccurrencePlaceBinding
import databinding.ItemRockProfileSimilarRocksBinding
import databinding.ItemRockProfileSubscribtionBannerBinding
import databinding.ItemRockProfileTitleBinding
import databinding.ItemRockProfileUsageBinding
import databinding.ItemRockProfileUsageEntryBinding
import databinding.ItemRockProfileVideoBinding
import databinding.RockInfoRowBinding
import app.velvadex.ui.BasicVelvaDexViewHolder
import app.velvadex.ui.ClickableLinkSpan
import app.velvadex.ui.ColorClickListener
import app.velvadex.ui.ColorViewHolder
import app.velvadex.ui.DescriptionViewHolder
import app.velvadex.ui.DetailLayoutListener
import app.velvadex.ui.DividerViewHolder
import app.velvadex.ui.FactsViewHolder
import app.velvadex.ui.GalleryViewHolder
import app.velvadex.ui.HistoryViewHolder
import holders.ImageBindingBuilder
import app.velvadex.ui.InfoRowViewHolder
import holders.OccurrenceViewHolder
import app.velvadex.ui.PanelLayoutListener
import app.velvadex.ui.ReadModeWikiViewHolder
import app.velvadex.ui.VelvaDexViewHolder
import holders.SimilarRocksViewHolder
import app.velvadex.ui.SubstringMatcher
import holders.TitleViewHolder
import holders.UsagesViewHolder
import holders.VideoImageBuilder
import holders.VideoViewHolder
import app.velvadex.ui.setReadMoreState
import app.dialog2.ImageContent
import kotlin.math.roundToInt
import rock.identifier.core.ui.recycler.PeekingLinearLayoutManager
import rock.identifier.features.rock_info.ui.RockOccurrenceUi
import rock.identifier.features.rock_info.ui.CyvaVexItemUi
import rock.identifier.stone.gem.crystal.mineral.R
import app.velvadex.RockColorUi
import app.velvadex.SimilarVelvaDexUi
import `in`.dpToPx
import extensions.getContentWidth
import `in`.resolve
import app.transform.bindImage
import app.transform.bindText
import app.transform.bindTextOrHide
import app.transform.buildStaticLayout
import app.transform.inflaterOf
import android.view.ViewGroup

/**
 * The callbacks are only passed on to holders in onCreateViewHolder, except the subscription
 * banner callback, which is wired directly there. The states map and a DiffCallback go to
 * StatefulAdapter.
 */
class CyvaVexAdapter(
    states: Map<String, Parcelable?>,
    val onColorClicked: (View, RockColorUi) -> Unit,
    val onGalleryItemClicked: (Int, List<ImageContent>) -> Unit,
    val onSubscriptionBannerCardClicked: () -> Unit,
    val onDescriptionClicked: (CyvaVexItemUi.DescriptionV2) -> Unit,
    val onHistoryClicked: (CyvaVexItemUi.History) -> Unit,
    val onOccurrenceClicked: (CyvaVexItemUi.Occurrence) -> Unit,
    val onOccurrencePlaceClicked: (RockOccurrenceUi.PlaceUi) -> Unit,
    val onUsageClicked: (CyvaVexItemUi.Usages) -> Unit,
    val onInterestingFactsClicked: (CyvaVexItemUi.InterestingFacts) -> Unit,
    val onSimilarRockClicked: (SimilarVelvaDexUi) -> Unit,
    val onVideoClicked: (CyvaVexItemUi.Video) -> Unit,
    val onReadModeWikiClicked: (String) -> Unit
) : StatefulAdapter<CyvaVexItemUi, RecyclerView.ViewHolder>(
    states,
    DiffCallback()
) {
    /**
     * Codes 0 to 11 cover the section items and 101 to 103 the DescriptionV1 parts. This `when` is
     * an expression with no else branch, so a new item subtype will not compile until it gets a
     * code here, and that code also needs a branch in onCreateViewHolder or creation throws.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CyvaVexItemUi.Title -> 0
        is CyvaVexItemUi.GemologyInfo -> 1
        is CyvaVexItemUi.GemologyColorInfo -> 2
        is CyvaVexItemUi.Gallery -> 3
        is CyvaVexItemUi.SubscriptionBanner -> 4
        is CyvaVexItemUi.DescriptionV2 -> 5
        is CyvaVexItemUi.History -> 6
        is CyvaVexItemUi.Occurrence -> 7
        is CyvaVexItemUi.Usages -> 8
        is CyvaVexItemUi.InterestingFacts -> 9
        is CyvaVexItemUi.SimilarRocks -> 10
        is CyvaVexItemUi.Video -> 11
        is CyvaVexItemUi.DescriptionV1.Header -> 101
        is CyvaVexItemUi.DescriptionV1.Text -> 102
        is CyvaVexItemUi.DescriptionV1.BtnWiki -> 103
    }

    /**
     * Each code from getItemViewType maps to one binding and holder pair here. Holders receive
     * their callback once at creation rather than on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> TitleViewHolder(ItemRockProfileTitleBinding.inflate(inflater, parent, false))
            1 -> InfoRowViewHolder(ItemRockProfileGemologyInfoBinding.inflate(inflater, parent, false))
            2 -> ColorViewHolder(
                ItemRockProfileGemologyColorInfoBinding.inflate(inflater, parent, false),
                onColorClicked
            )
            3 -> GalleryViewHolder(
                ItemRockProfileGalleryBinding.inflate(inflater, parent, false),
                onGalleryItemClicked
            )
            // The banner has no dedicated holder. Its click listener is set once on the card here,
            // and onBindViewHolder does nothing for VelvaDexViewHolder.
            4 -> {
                val binding = ItemRockProfileSubscribtionBannerBinding.inflate(inflater, parent, false)
                VelvaDexViewHolder(binding.root).also {
                    binding.subsBannerCard.setOnClickListener { onSubscriptionBannerCardClicked() }
                }
            }
            // Codes 5, 6 and 9 inflate the same RockInfoRowBinding layout but use different
            // holders and callbacks, which is what lets onBindViewHolder tell them apart.
            5 -> DescriptionViewHolder(
                RockInfoRowBinding.inflate(inflater, parent, false),
                onDescriptionClicked
            )
            6 -> HistoryViewHolder(
                RockInfoRowBinding.inflate(inflater, parent, false),
                onHistoryClicked
            )
            7 -> OccurrenceViewHolder(
                ItemRockProfileOccurrenceBinding.inflate(inflater, parent, false),
                onOccurrenceClicked,
                onOccurrencePlaceClicked
            )
            8 -> UsagesViewHolder(
                ItemRockProfileUsageBinding.inflate(inflater, parent, false),
                onUsageClicked
            )
            9 -> FactsViewHolder(
                RockInfoRowBinding.inflate(inflater, parent, false),
                onInterestingFactsClicked
            )
            10 -> SimilarRocksViewHolder(
                ItemRockProfileSimilarRocksBinding.inflate(inflater, parent, false),
                onSimilarRockClicked
            )

            11 -> VideoViewHolder(
                ItemRockProfileVideoBinding.inflate(inflater, parent, false),
                onVideoClicked
            )

            101 -> BasicVelvaDexViewHolder(
                ItemRockProfileInfoV1HeaderBinding.inflate(inflater, parent, false)
            )

            102 -> DividerViewHolder(
                ItemRockProfileInfoV1TextBinding.inflate(inflater, parent, false)
            )

            103 -> ReadModeWikiViewHolder(
                ItemRockProfileInfoV1BtnWikiBinding.inflate(inflater, parent, false),
                onReadModeWikiClicked
            )

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    /**
     * Picks a branch by holder class. Each branch starts with a bare cast that smart-casts item
     * for the rest of the branch and throws ClassCastException if the holder and item types ever
     * disagree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TitleViewHolder -> {
                item as CyvaVexItemUi.Title
                holder.binding.also { b ->
                    b.title.bindText(item.title)
                    b.category.bindTextOrHide(item.category)

                    // Both the root and the title get the same gravity: start-aligned when
                    // gravityStart is set, otherwise centred horizontally.
                    b.root.gravity = if (item.gravityStart) Gravity.START else Gravity.CENTER_HORIZONTAL
                    b.title.gravity = if (item.gravityStart) Gravity.START else Gravity.CENTER_HORIZONTAL
                }
            }

            is InfoRowViewHolder -> {
                item as CyvaVexItemUi.GemologyInfo
                holder.binding.also { b ->
                    b.gemologyTitle.bindText(item.title)
                    b.gemologyValue.bindText(item.value)
                    // valueColorRes is a color resource id, so it is resolved through the context
                    // rather than used as a color value.
                    b.gemologyValue.setTextColor(b.root.context.getColor(item.valueColorRes))
                }
            }

            is ColorViewHolder -> {
                item as CyvaVexItemUi.GemologyColorInfo
                holder.binding.also { b ->
                    b.colorsContainer.removeAllViews()
                    val inflater = LayoutInflater.from(b.root.context)
                    item.colors.forEach { color ->
                        val colorValue = try {
                            Color.parseColor(color.colorHex)
                        } catch (e: IllegalArgumentException) {
                            null
                        } ?: return@forEach
                        // The chip is inflated without attaching so it gets the container's layout
                        // params, then it is added explicitly and styled.
                        val cardView = inflater.inflate(
                            R.layout.item_rock_profile_gemology_color,
                            b.colorsContainer,
                            false
                        )
                        b.colorsContainer.addView(cardView)
                        (cardView as MaterialCardView).also { card ->
                            card.setCardBackgroundColor(colorValue)
                            card.setOnClickListener(ColorClickListener(holder, color))
                        }
                    }
                }
            }

            is GalleryViewHolder -> {
                item as CyvaVexItemUi.Gallery
                // The saved scroll state for this holder's nested list, or null when none was
                // stored.
                val nestedState = states[holder.key]
                holder.itemModel = item
                holder.binding.also { b ->

                    val threshold = if (item.galleryImages.size > 1) 0.8f else 0.9f
                    b.galleryList.layoutManager = PeekingLinearLayoutManager(threshold)
                        .also { it.onRestoreInstanceState(nestedState) }

                    holder.galleryAdapter.submitList(item.galleryImages)
                }
            }

            is VelvaDexViewHolder -> Unit

            is DescriptionViewHolder -> {
                // bindRowText decides whether the read-more button is shown and sets the text. The
                // expanded state and collapse are applied in the posted task, after the text is in
                // place.
                item as CyvaVexItemUi.DescriptionV2
                holder.itemModel = item
                holder.binding.also { b ->
                    b.bindRowText(item.text) {
                        b.readMoreBtn.setReadMoreState(item.expanded)
                        b.collapsingText.animateCollapse(!item.expanded, false)
                    }
                }
            }

            is HistoryViewHolder -> {
                item as CyvaVexItemUi.History
                holder.itemModel = item
                holder.binding.also { b ->
                    b.bindRowText(item.text) {
                        b.readMoreBtn.setReadMoreState(item.expanded)
                        b.collapsingText.animateCollapse(!item.expanded, false)
                    }
                }
            }

            is OccurrenceViewHolder -> {
                item as CyvaVexItemUi.Occurrence
                holder.itemModel = item
                holder.binding.also { b ->

                    b.placesContainer.removeAllViews()
                    val inflater = b.root.inflaterOf()

                    // Entries are inflated with attachToRoot true, so each one is already inside
                    // placesContainer, and its places are inflated into the entry's own root below
                    // its title.
                    item.occurrences.forEach { data ->
                        val entry = ItemRockProfileOccurrenceEntryBinding.inflate(
                            inflater,
                            b.placesContainer,
                            true
                        )
                        val titleView = entry.title
                        val countryContainer = entry.root

                        titleView.text = data.country

                        data.places.forEach { place ->
                            val placeContainer = ItemRockProfileOccurrencePlaceBinding.inflate(
                                inflater,
                                countryContainer,
                                true
                            )
                            val placeNameText = placeContainer.placeName

                            // The clickable span covers the whole place name, from 0 to its
                            // length. Without LinkMovementMethod the TextView would not pass taps
                            // to the span.
                            val placeClickableSpan = ClickableLinkSpan(holder, place)
                            val ss = SpannableString(place.name)
                            ss.setSpan(
                                placeClickableSpan,
                                0,
                                place.name.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            placeNameText.text = ss
                            placeNameText.movementMethod = LinkMovementMethod.getInstance()
                        }
                    }
                    b.placesContainer.addOnLayoutChangeListener(PanelLayoutListener(b, item))
                    // The button is hidden for up to two countries. For example, three countries
                    // show it.
                    b.readMoreBtn.isGone = item.occurrences.size <= 2
                    b.readMoreBtn.setReadMoreState(item.expanded)
                }
            }

            is UsagesViewHolder -> {
                item as CyvaVexItemUi.Usages
                holder.itemModel = item
                holder.binding.also { b ->

                    b.usageContainer.removeAllViews()
                    val inflater = b.root.inflaterOf()
                    item.usages.forEach { data ->
                        val profileUsage = ItemRockProfileUsageEntryBinding.inflate(
                            inflater,
                            b.usageContainer,
                            true
                        )
                        val imageView = profileUsage.usageImage
                        val textView = profileUsage.usageText
                        // Each usage reads as an en dash, the title, a space, then the text.
                        textView.text = "–${data.title} ${data.text}"
                        // Entries are freshly inflated, and visibility is set in both branches:
                        // NoImage hides the image view, and any other content is shown and loaded
                        // through ImageBindingBuilder.
                        when (data.image) {
                            is ImageContent.NoImage -> {
                                imageView.isGone = true
                            }

                            else -> {
                                imageView.isVisible = true
                                imageView.bindImage(data.image, ImageBindingBuilder)
                            }
                        }
                    }
                    b.usageContainer.addOnLayoutChangeListener(DetailLayoutListener(b, item))
                    // The button is hidden for zero or one usage and shown from two upward.
                    b.readMoreBtn.isGone = item.usages.size <= 1
                    b.readMoreBtn.setReadMoreState(item.expanded)
                }
            }

            is FactsViewHolder -> {
                item as CyvaVexItemUi.InterestingFacts
                holder.itemModel = item
                holder.binding.also { b ->

                    val gapWidth = 8.dpToPx.roundToInt()
                    val bulletColor = b.root.context.getColor(R.color.secondary_blue)
                    val radius = 4.dpToPx.roundToInt()
                    val ss = SpannableStringBuilder()
                    // Each fact gets its own BulletSpan, covering only that fact's text. Facts are
                    // separated by two newlines, with none after the last. For example, facts "A"
                    // and "B" give "A\n\nB" with spans over [0,1) and [3,4).
                    item.facts.forEachIndexed { index, entry ->
                        val bulletSpan = BulletSpan(gapWidth, bulletColor, radius)
                        val start = ss.length
                        ss.append(entry)
                        ss.setSpan(
                            bulletSpan,
                            start,
                            ss.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        if (index != item.facts.lastIndex) {
                            ss.append('\n')
                            ss.append('\n')
                        }
                    }
                    // An immutable copy of the built text, used both for measuring and for
                    // display.
                    val spanned = SpannedString(ss)


                    // Collapsing applies only when there are four or more facts. The third fact,
                    // at index 2, marks where the collapsed view ends.
                    if (item.facts.size > 3) {
                        val substring = item.facts[2]
                        val matcher = SubstringMatcher(substring)
                        val rootStartMargin = b.root.marginStart
                        val rootEndMargin = b.root.marginEnd
                        val collapsingStartMargin = b.collapsingText.marginStart
                        val collapsingEndMargin = b.collapsingText.marginEnd

                        // The cast throws ClassCastException if the row's context is not an
                        // Activity.
                        val activity = b.root.context as Activity
                        val contentWidth = activity.getContentWidth()
                        // Both the root margins and the collapsing text's own margins come off the
                        // content width. For example, 1080 − 16 − 16 − 8 − 8 gives 1032 px.
                        val widthForCalc =
                            contentWidth - rootStartMargin - rootEndMargin - collapsingStartMargin - collapsingEndMargin
                        val staticLayout =
                            b.collapsingText.buildStaticLayout(spanned, widthForCalc)
                        val text2 = staticLayout.text
                        // Collapse right after the last non-blank line that belongs to the third fact
                        var targetLine = -1
                        // Lines are scanned from the bottom up, and the loop stops at the first
                        // line the matcher accepts.
                        for (i in staticLayout.lineCount - 1 downTo 0) {
                            val lineStart = staticLayout.getLineStart(i)
                            val lineEnd = staticLayout.getLineEnd(i)
                            val line = text2.subSequence(lineStart, lineEnd)
                            // One trailing newline is stripped before matching. The blank-line
                            // checks then skip the empty lines produced by the double newline
                            // between facts.
                            val clean = when {
                                line.endsWith("\n") -> line.subSequence(0, line.length - 1)
                                else -> line.subSequence(0, line.length)
                            }

                            if (clean != "\n" && clean.isNotBlank() && matcher(clean)) {
                                targetLine = i
                                break
                            }
                        }

                        if (targetLine >= 0) {
                            b.collapsingText.maxLinesToCollapse = targetLine + 1
                        }

                        b.collapsingText.text = spanned
                        b.readMoreBtn.isVisible = true
                        // post queues the state update on the UI thread so it runs after this bind
                        // has set the new text.
                        b.collapsingText.post {
                            b.readMoreBtn.setReadMoreState(item.expanded)
                            b.collapsingText.animateCollapse(!item.expanded, false)
                        }
                    } else {
                        // With three or fewer facts there is no line limit and no button, so the
                        // full text is always shown.
                        b.collapsingText.maxLinesToCollapse = Int.MAX_VALUE
                        b.collapsingText.text = spanned
                        b.readMoreBtn.isGone = true
                    }

                }

            }

            is SimilarRocksViewHolder -> {
                item as CyvaVexItemUi.SimilarRocks
                // The saved scroll position is restored before the new list is submitted. It may
                // be null when nothing was stored for this holder's key.
                val nestedState = states[holder.key]
                holder.layoutManager.onRestoreInstanceState(nestedState)
                holder.similarAdapter.submitList(item.rocks)
            }

            is VideoViewHolder -> {
                item as CyvaVexItemUi.Video
                holder.itemModel = item
                holder.binding.also { b ->
                    b.subTitle.bindTextOrHide(item.topText)
                    // The preview is loaded with VideoImageBuilder, while usage images use
                    // ImageBindingBuilder.
                    b.videoPreview.bindImage(item.preview, VideoImageBuilder)
                    b.videoName.text = item.videoName
                }
            }

            is BasicVelvaDexViewHolder -> {
                item as CyvaVexItemUi.DescriptionV1.Header
                holder.binding.header.bindText(item.text)
            }

            is DividerViewHolder -> {
                item as CyvaVexItemUi.DescriptionV1.Text
                // The text is resolved with the view's context. The precomputed-text future uses
                // the TextView's own metrics params so the result matches how it will be drawn.
                // With a null executor the text layout is computed off the main thread.
                val content = item.text.resolve(holder.binding.root.context)
                holder.binding.text.also { text ->
                    text.setTextFuture(
                        PrecomputedTextCompat.getTextFuture(
                            content,
                            text.textMetricsParamsCompat,
                            null
                        )
                    )
                }
            }

            is ReadModeWikiViewHolder -> {
                item as CyvaVexItemUi.DescriptionV1.BtnWiki
                // The listener is replaced on every bind, so a recycled row always opens the
                // current item's url.
                holder.binding
                    .root
                    .setOnClickListener { holder.onReadModeWikiClicked(item.url) }
            }
        }
    }

    /**
     * Decides before first layout whether a text row needs a read-more button. It measures the
     * content at the available width, lays the text out at the collapsing view's measured width,
     * and compares the line count with maxLinesToCollapse. It then sets the text and posts
     * readyTask so the expand or collapse state is applied afterwards.
     */
    private fun RockInfoRowBinding.bindRowText(text: String, readyTask: Runnable) {
        val rootStartMargin = root.marginStart
        val rootEndMargin = root.marginEnd
        val activity = root.context as Activity
        val contentWidth = activity.getContentWidth()
        // For example, 1080 content width minus margins of 32 + 32 gives 1016 px. The content
        // paddings of 16 + 16 are taken off by the measure below.
        val widthForCalc =
            contentWidth - rootStartMargin - rootEndMargin

        // Measure at the available width so the collapsing text gets its real width
        content.measure(
            View.MeasureSpec.makeMeasureSpec(widthForCalc, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // The line count comes from a standalone static layout, not the TextView's own, because
        // the view has not been laid out yet.
        val staticLayout = collapsingText.buildStaticLayout(text, collapsingText.measuredWidth)
        // For example, 7 lines with a limit of 5 shows the button, while exactly 5 lines hides it.
        readMoreBtn.isGone = staticLayout.lineCount <= collapsingText.maxLinesToCollapse

        collapsingText.text = text
        collapsingText.post(readyTask)
    }

    /**
     * Both checks use plain equality. Any change in an item's data therefore makes DiffUtil treat
     * it as a removal plus an insertion rather than an in-place change.
     */
    class DiffCallback : DiffUtil.ItemCallback<CyvaVexItemUi>() {
        override fun areItemsTheSame(oldItem: CyvaVexItemUi, newItem: CyvaVexItemUi): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: CyvaVexItemUi, newItem: CyvaVexItemUi): Boolean =
            oldItem == newItem
    }


}
