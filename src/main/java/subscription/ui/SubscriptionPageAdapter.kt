/*
 * Shows subscription paywall pages in a RecyclerView, one page per BannerUi model, using one of
 * two layouts picked by the model's subtype. getItemViewType maps each subtype to a type number,
 * onCreateViewHolder inflates the matching binding and wires the constructor callbacks into the
 * holder once, and bindItem fills the views with styled price text. PageDiffCallback decides which
 * list updates are partial, and bindItem reads the resulting payloads. The adapter keeps no
 * selection state of its own: switch and card highlights come only from the bound model, and
 * clicks only call the callbacks.
 */
package subscription.ui

import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import app.transform.inflaterOf
import app.transform.bindText
import app.transform.bindTextOrHide

import `in`.resolve

import rock.identifier.stone.gem.crystal.mineral.R

import subscription.ui.databinding.ItemDynamicSubs001Binding
import subscription.ui.databinding.ItemDynamicSubsOffer003Binding

/**
 * The seven callbacks are handed to each holder when it is created, so every page of a given
 * layout reports clicks through the same functions, whatever its position.
 */
class SubscriptionPageAdapter(
    private val onCloseBannerClicked: () -> Unit,
    private val onFreeTrialClicked: (Boolean) -> Unit,
    private val btnYearlySubscriptionClickListener: () -> Unit,
    private val btnWeeklySubscriptionClickListener: () -> Unit,
    private val onContinueClicked: () -> Unit,
    private val onTermsOfUseClicked: () -> Unit,
    private val onPrivacyPolicyClicked: () -> Unit
) : ListAdapter<BannerUi, SubscriptionPageAdapter.PageViewHolder>(PageDiffCallback()) {

    /**
     * The when has no else branch, so it compiles only while these two subtypes cover every
     * BannerUi; the numbers must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is BannerUi.WeeklyBannerUi.Subs001 -> 1
        is BannerUi.OfferBannerGroupUi.Offer003 -> 3
    }

    /**
     * Full binds go through bindItem with an empty payload list, which the offer branch reads as a
     * request to redraw everything.
     */
    override fun onBindViewHolder(holder: PageViewHolder, position: Int) =
        bindItem(holder, position, emptyList())

    /**
     * Partial binds reach here with the payload strings from getChangePayload, which RecyclerView
     * may merge into one list.
     */
    override fun onBindViewHolder(holder: PageViewHolder, position: Int, payloads: List<Any>) =
        bindItem(holder, position, payloads)

    /**
     * Any view type other than 1 or 3 throws, so a new BannerUi subtype needs a type number here
     * and in getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val inflater = parent.inflaterOf()
        return when (viewType) {
            // Holds all seven callbacks, because this layout has the trial switch and the two plan
            // cards.
            1  -> BannerViewHolder(
                ItemDynamicSubs001Binding.inflate(inflater, parent, false),
                onCloseBannerClicked,
                onFreeTrialClicked,
                btnYearlySubscriptionClickListener,
                btnWeeklySubscriptionClickListener,
                onContinueClicked,
                onTermsOfUseClicked,
                onPrivacyPolicyClicked
            )
            // Gets only the close, continue, terms and privacy callbacks, since the offer layout
            // has no switch or plan cards.
            3  -> OfferViewHolder(
                ItemDynamicSubsOffer003Binding.inflate(inflater, parent, false),
                onCloseBannerClicked,
                onContinueClicked,
                onTermsOfUseClicked,
                onPrivacyPolicyClicked
            )
            else ->
                throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    /**
     * The weekly branch ignores payloads and always redraws every view; only the offer branch
     * narrows its work when payloads are present.
     */
    private fun bindItem(holder: PageViewHolder, position: Int, payloads: List<Any>) {
        val uiModel = getItem(position)
        when (holder) {

            is BannerViewHolder -> {
                // This cast holds because getItemViewType maps only Subs001 to type 1, and type
                // 1 only creates BannerViewHolder.
                uiModel as BannerUi.WeeklyBannerUi.Subs001
                with(holder.binding) {
                    // The switch is shown when either plan offers a trial, and hidden (not kept in
                    // place) when neither does.
                    freeTrialSwitch.visibility =
                        if (uiModel.banner.hasYearlyTrial || uiModel.banner.hasWeeklyTrial)
                            View.VISIBLE else View.GONE

                    freeTrialSwitch.isChecked = uiModel.banner.isTrialSelected
                    freeTrialSwitch.bindText(uiModel.banner.trialText)

                    // The yearly card is highlighted exactly when weekly is not selected, so one
                    // of the two cards is always styled as selected.
                    val selectedEffect = !uiModel.banner.isWeeklySubsSelected
                    holder.applyCardStyle(yearlySubsCard, selectedEffect)

                    val selectedWeekly = uiModel.banner.isWeeklySubsSelected
                    holder.applyCardStyle(weeklySubsCard, selectedWeekly)

                    // The best value label is shown only in the yearly, no-trial state; choosing a
                    // trial or the weekly plan hides it.
                    bestValueLabel.visibility =
                        if (!uiModel.banner.isTrialSelected && !uiModel.banner.isWeeklySubsSelected)
                            View.VISIBLE else View.GONE

                    // Shown only when a trial is selected and at least one plan has a trial, for
                    // example isTrialSelected=true, hasWeeklyTrial=false, hasYearlyTrial=true.
                    noPaymentLabel.visibility =
                        if (!uiModel.banner.isTrialSelected || (!uiModel.banner.hasWeeklyTrial && !uiModel.banner.hasYearlyTrial))
                            View.GONE else View.VISIBLE

                    // Yearly
                    yearlySubsTitle.bindText(uiModel.banner.yearlyTitle)
                    val yearlyText =
                        uiModel.banner.yearlyPriceTemplate.resolve(holder.itemView.context)
                    val ySpannable = SpannableStringBuilder(yearlyText)
                    // Bolds the first place where the price occurs in the resolved text: for "Then
                    // $39.99 per year" and price "$39.99", yStart is 5 and the span covers 5 to
                    // 11. If the price does not occur, indexOf gives -1 and setSpan throws.
                    val yStart = ySpannable.indexOf(uiModel.banner.yearlyPrice)
                    ySpannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        yStart,
                        yStart + uiModel.banner.yearlyPrice.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    yearlySubsPrice.text = ySpannable

                    yearlySubsPriceByWeek.bindText(uiModel.banner.yearlyPriceByWeek)
                    // Unlike the other fields, the discount label is hidden through bindTextOrHide
                    // instead of always being bound.
                    discountLabel.bindTextOrHide(uiModel.banner.yearlyDiscount)

                    // Weekly
                    weeklySubsTitle.bindText(uiModel.banner.weeklyTitle)
                    val weeklyText =
                        uiModel.banner.weeklyPriceTemplate.resolve(holder.itemView.context)
                    val wSpannable = SpannableStringBuilder(weeklyText)
                    // Same bolding as the yearly price, with the same need for weeklyPrice to
                    // occur in the resolved template.
                    val wStart = wSpannable.indexOf(uiModel.banner.weeklyPrice)
                    wSpannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        wStart,
                        wStart + uiModel.banner.weeklyPrice.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    weeklySubsPrice.text = wSpannable
                }
            }


            is OfferViewHolder -> {
                // View type 3 is created only for Offer003 and only builds an OfferViewHolder, so
                // this cast holds too.
                uiModel as BannerUi.OfferBannerGroupUi.Offer003
                with(holder.binding) {
                    // Apply the gradient to the TextView.
                    if (payloads.isEmpty()) {

                        // With payloads present (the timer payload from getChangePayload), this
                        // whole block is skipped and the title, discount and prices keep what the
                        // last full bind drew.
                        holder.applyGradientText(offerTitle)
                        offerDiscount.bindText(uiModel.banner.discountPercentTemplate)
                        // The gradient is applied after bindText because its width is measured
                        // from the text now in the view.
                        holder.applyGradientText(offerDiscount)

                        // Price comparison
                        val comparisonText =
                            uiModel.banner.priceComparisonTemplate.resolve(holder.itemView.context)
                        val spannableText = SpannableStringBuilder(comparisonText)
                        // Both the colour and the strikethrough cover the first match of
                        // mainPrice; if mainPrice does not occur, the index is -1 and setSpan
                        // throws.
                        val oldPriceIndex = spannableText.indexOf(uiModel.banner.mainPrice)
                        spannableText.setSpan(
                            ForegroundColorSpan(
                                holder.itemView.context.getColor(
                                    R.color.subs_offer_main_price
                                )
                            ),
                            oldPriceIndex,
                            oldPriceIndex + uiModel.banner.mainPrice.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableText.setSpan(
                            StrikethroughSpan(),
                            oldPriceIndex,
                            oldPriceIndex + uiModel.banner.mainPrice.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Searched separately from mainPrice, so the two prices may appear in
                        // either order in the template; a missing offerPrice throws in setSpan.
                        val newPriceIndex = spannableText.indexOf(uiModel.banner.offerPrice)
                        spannableText.setSpan(
                            StyleSpan(android.graphics.Typeface.BOLD),
                            newPriceIndex,
                            newPriceIndex + uiModel.banner.offerPrice.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        priceComparisonText.text = spannableText

                        val dailyPriceText =
                            uiModel.banner.dailyCalculatedPriceTemplate.resolve(holder.itemView.context)
                        val dailySpannableText = SpannableStringBuilder(dailyPriceText)
                        // Colour and bold both cover the first match of the daily price, which
                        // must occur in the resolved daily template.
                        val dailyPriceIndex =
                            dailySpannableText.indexOf(uiModel.banner.dailyCalculatedPrice)
                        dailySpannableText.setSpan(
                            ForegroundColorSpan(
                                holder.itemView.context.getColor(
                                    R.color.subs_offer_daily_price
                                )
                            ),
                            dailyPriceIndex,
                            dailyPriceIndex + uiModel.banner.dailyCalculatedPrice.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        dailySpannableText.setSpan(
                            StyleSpan(android.graphics.Typeface.BOLD),
                            dailyPriceIndex,
                            dailyPriceIndex + uiModel.banner.dailyCalculatedPrice.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        dailyCalculatedPriceText.text = dailySpannableText
                    }

                    // Offer expiry time, also rebound on timer payloads
                    offerExpires.bindText(uiModel.banner.offerExpireTime)
                }
            }


        }

    }

    /**
     * Common base type so onCreateViewHolder can return either layout's holder and bindItem can
     * tell them apart with is checks.
     */
    abstract class PageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class PageDiffCallback : DiffUtil.ItemCallback<BannerUi>() {
        /**
         * Identity is only the subtype, so a list with two banners of the same subtype would have
         * them treated as the same item.
         */
        override fun areItemsTheSame(old: BannerUi, new: BannerUi) =
            // items are the same if they are of the same subtype
            when {
                old is BannerUi.WeeklyBannerUi.Subs001 && new is BannerUi.WeeklyBannerUi.Subs001 ->
                    true

                old is BannerUi.OfferBannerGroupUi.Offer003 && new is BannerUi.OfferBannerGroupUi.Offer003 ->
                    true


                else -> false
            }

        /**
         * Equality decides whether a rebind happens at all; getChangePayload is consulted only
         * when this returns false.
         */
        override fun areContentsTheSame(old: BannerUi, new: BannerUi) =
            // for data classes this is just equality
            old == new

        /**
         * A null result means RecyclerView rebinds with empty payloads, which the offer branch of
         * bindItem treats as a full redraw.
         */
        override fun getChangePayload(old: BannerUi, new: BannerUi): Any? = when {
            // The trial check comes first, so when both trial and plan selection change the
            // payload is "TrialSelectedChanged"; bindItem ignores these strings and redraws the
            // whole weekly page anyway.
            old is BannerUi.WeeklyBannerUi.Subs001 &&
                    new is BannerUi.WeeklyBannerUi.Subs001 ->
                when {
                    // trial toggled?
                    old.banner.isTrialSelected != new.banner.isTrialSelected ->
                        "TrialSelectedChanged"
                    // weekly vs yearly toggled?
                    old.banner.isWeeklySubsSelected != new.banner.isWeeklySubsSelected ->
                        "SubsTypeChanged"

                    else -> null
                }

            // Only the expiry time is compared, so if the timer and, say, a price change together,
            // the timer payload is returned and bindItem skips redrawing the price.
            old is BannerUi.OfferBannerGroupUi.Offer003 &&
                    new is BannerUi.OfferBannerGroupUi.Offer003 ->
                // partial bind when the timer changed
                if (old.banner.offerExpireTime != new.banner.offerExpireTime)
                    "SpecialOfferTimer"
                else
                    null

            else -> null
        }
    }

    // View type 1
    class BannerViewHolder(
        val binding: ItemDynamicSubs001Binding,
        private val onCloseBannerClicked: () -> Unit,
        private val onFreeTrialClicked: (Boolean) -> Unit,
        private val btnYearlySubscriptionClickListener: () -> Unit,
        internal val btnWeeklySubscriptionClickListener: () -> Unit,
        internal val onContinueClicked: () -> Unit,
        private val onTermsOfUseClicked: () -> Unit,
        private val onPrivacyPolicyClicked: () -> Unit
    ) : PageViewHolder(binding.root) {

        /**
         * Listeners are set once per holder, not in bindItem, so rebinding never stacks listeners;
         * because they capture no position, they behave the same for any item bound here.
         */
        init {


            // Handle the button clicks
            binding.closeBtn.setOnClickListener { onCloseBannerClicked() }
            // Set listener for Free Trial Switch
            binding.freeTrialSwitch.setOnClickListener {
                // The switch toggles its own checked state before the click listener runs, so the
                // callback receives the new value; the next bind then sets isChecked from the
                // model.
                onFreeTrialClicked(
                    binding.freeTrialSwitch.isChecked
                )
            }
            // Set listeners for weekly and yearly subscriptions
            binding.yearlySubsCard.setOnClickListener { btnYearlySubscriptionClickListener() }
            binding.weeklySubsCard.setOnClickListener { btnWeeklySubscriptionClickListener() }
            binding.continueBtn.setOnClickListener { onContinueClicked() }
            binding.termsOfUseBtn.setOnClickListener { onTermsOfUseClicked() }
            binding.privacyPolicyBtn.setOnClickListener { onPrivacyPolicyClicked() }
        }

        /**
         * Sets both the card background and the stroke from the selected flag, so a card that is
         * reused always loses the other state's colours.
         */
        fun applyCardStyle(card: MaterialCardView, selected: Boolean) {
            card.setCardBackgroundColor(
                if (selected) card.context.getColor(R.color.subs_card_bg_selected)
                else card.context.getColor(R.color.subs_card_bg_unselected)
            )
            card.setStrokeColor(
                ColorStateList.valueOf(
                    card.context.getColor(
                        if (selected) R.color.subs_card_stroke_selected else R.color.subs_card_stroke_unselected
                    )
                )
            )
        }
    }

    // View type 3
    class OfferViewHolder(
        val binding: ItemDynamicSubsOffer003Binding,
        private val onCloseBannerClicked: () -> Unit,
        internal val onContinueClicked: () -> Unit,
        internal val onTermsOfUseClicked: () -> Unit,
        private val onPrivacyPolicyClicked: () -> Unit
    ) : PageViewHolder(binding.root) {

        /**
         * Same one-time wiring as BannerViewHolder, limited to the four buttons this layout has.
         */
        init {
            // Handle the button clicks
            binding.closeBtn.setOnClickListener { onCloseBannerClicked() }
            binding.continueBtn.setOnClickListener { onContinueClicked() }
            binding.termsOfUseBtn.setOnClickListener { onTermsOfUseClicked() }
            binding.privacyPolicyBtn.setOnClickListener {
                onPrivacyPolicyClicked()
            }
        }

        /**
         * Sets a shader on the view's own Paint, so it replaces any earlier shader and stays until
         * it is set again, including across binds that skip this call.
         */
        fun applyGradientText(view: TextView) {
            // Apply the gradient shader to the TextView
            val paint = view.paint
            // The gradient runs from (0,0) to (text width, textSize), for example (0,0) to
            // (120,48) for text measuring 120 px at 48 px size. CLAMP keeps the end colour past
            // that point if the text is later changed to something longer without calling this
            // again.
            paint.shader = LinearGradient(
                0f, 0f, paint.measureText(view.text.toString()), view.textSize,
                intArrayOf(
                    view.context.getColor(R.color.subs_offer_gradient_start),
                    view.context.getColor(R.color.subs_offer_gradient_end),
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        }

    }

}
