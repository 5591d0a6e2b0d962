/*
 * Shows one promoted app, chosen by the view model built from the fragment arguments, with its
 * title, background, icon, texts, logo-colored scrim and a list of other apps, and wires up
 * download and back navigation. A window-insets listener pushes the header, toolbar and back
 * button below the status bar and pads the content above the bottom bar. An app bar offset
 * listener drives the rounded background's interpolation and fades the divider; it is kept in
 * scrimListener so onDestroyView can detach it. While the view is at least STARTED, three cards
 * animate in one after another, one second apart.
 */
package rock.identifier.features.cross_promo.ui

import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.appbar.AppBarOffsetListener
import app.ui.appbar.getCollapsedHeight
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import card.CardClickHandler
import card.CardViewModel
import crosspromo.CrossPromoAdapter
import crosspromo.CrossPromoArgs
import crosspromo.icon
import crosspromo.logoColor
import drawables.createRoundedBackground
import `in`.dpToPx
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.navigateBack
import navigation.registerBackNavigation
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.core.ui.model.CrossPromoAppUi
import rock.identifier.features.cross_promo.ui.databinding.FragmentCrossPromoBinding
import rock.identifier.stone.gem.crystal.mineral.R
import views.systemBarsInsets
import app.transform.setupNavigation
import views.updateMargin

class CrossPromoFragment : BaseFragment<CrossPromoViewModel>(R.layout.fragment_cross_promo),
    CardClickHandler {
    /**
     * The whole arguments bundle is passed to the view model as its parameter; requireArguments
     * throws if the fragment was created without arguments, so use the bundle from newInstance.
     */
    override val viewModel: CrossPromoViewModel by viewModel { parametersOf(requireArguments()) }
    override val sharedViewModel: CardViewModel by viewModel()
    val binding: FragmentCrossPromoBinding by viewBinding(FragmentCrossPromoBinding::bind)


    override fun bindCard(
        item: CardViewModel,
        view: View,
        showArrow: Boolean,
    ) {
        super.bindCard(item, view, showArrow)
    }


    override fun setupBackPress() {
        registerBackNavigation(this)
    }

    fun onTopOffsetChanged(verticalOffset: Int) = navigateBack(this)

    fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = systemBarsInsets(v, windowInsets)
            binding.expandedToolbarSpace.updateMargin(top = insets.top)
            binding.appBgImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The header image grows by the top inset so its visible part stays 400 dp; for
                // example, if 400 dp converts to 1050 px and the top inset is 63 px, the height
                // becomes 1113 px.
                height = 400.dpToPx.roundToInt() + insets.top
            }
            binding.toolbar.updateMargin(top = insets.top)
            val margin = 12.dpToPx.roundToInt() + insets.top
            binding.backArrowBgCard.updateMargin(top = margin)
            // Only the bottom padding changes, to the bottom inset; the left, top and right
            // padding are read back and kept.
            binding.contentView.setPadding(
                binding.contentView.paddingLeft,
                binding.contentView.paddingTop,
                binding.contentView.paddingRight,
                insets.bottom
            )
            // The insets are returned unchanged, not replaced with consumed insets.
            windowInsets
        }
    }

    override fun setupViews() {
        applyWindowInsets()
        // Reading the property makes the lazy view model delegate create the shared view model
        // now.
        sharedViewModel
        binding.toolbar.setupNavigation(this) {
            navigateBack(this@CrossPromoFragment)
        }
        setClickListener(
            view = binding.downloadBtn,
            onClick = {
                viewModel.download()
            }
        )
        val app = viewModel.app
        binding.toolbar.setTitle(app.titleRes)
        // Background image for each app
        binding.appBgImage.setImageResource(
            when (app.ordinal) {
                // The app's ordinal picks the background, so only ordinals 0 to 2 have one; any
                // other ordinal throws, and a new app needs its own branch.
                0 -> R.drawable.img_cross_promo_bg_1
                1 -> R.drawable.img_cross_promo_bg_2
                2 -> R.drawable.img_cross_promo_bg_3
                else -> throw NoWhenBranchMatchedException()
            }
        )
        binding.icon.setImageResource(app.icon)
        binding.title.setText(app.nameRes)
        binding.description.setText(app.describe(requireContext()))
        val color = requireContext().getColor(app.logoColor)
        binding.collapsingToolbar.setContentScrimColor(color)
        val adapter = CrossPromoAdapter(viewModel::onCrossPromoAppClicked)
        adapter.submitList(viewModel.apps)
        binding.appsSection.list.setAdapter(adapter)
        // This drawable is the same instance whose interpolation the offset listener below updates
        // as the app bar moves.
        val backgroundDrawable = createRoundedBackground(requireContext(), viewModel.app.logoColor, 2)

        binding.scrollView.background = backgroundDrawable
        binding.collapsingToolbar.run {
            val appBarLayout = binding.appBarLayout
            // The collapsed height of the app bar serves both as the scrim trigger and as the
            // threshold given to the listener.
            scrimVisibleHeightTrigger = appBarLayout.getCollapsedHeight()
            var isDividerVisible = false
            val listener = object : AppBarOffsetListener(scrimVisibleHeightTrigger) {

                override fun updateOffset(value: Float) {
                    // The background takes the inverse of the listener's value; a value of 0.25
                    // gives an interpolation of 0.75.
                    backgroundDrawable.interpolation = 1f - value
                }

                override fun onCollapsedChanged(isScrimVisible: Boolean) {
                    // The first change is applied without animation
                    if (isDividerVisible) {
                        binding.divider.animate().alpha(if (isScrimVisible) 1f else 0f)
                            .setDuration(300L)
                            .start()
                    } else binding.divider.alpha = if (isScrimVisible) 1f else 0f
                    // Only the first change sets the divider alpha directly; every later change
                    // fades it over 300 ms.
                    isDividerVisible = true
                }
            }
            appBarLayout.addOnOffsetChangedListener(listener)
            // Kept so that onDestroyView can remove it from the app bar.
            scrimListener = listener
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs again each time the view reaches STARTED and is cancelled when it
            // stops, so a sequence can end midway; the resets below clear scale and alpha left
            // over from such a run.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val card1 = binding.card1
                val card2 = binding.card2
                val card3 = binding.card3

                // Clear all animations
                card1.clearAnimation()
                card2.clearAnimation()
                card3.clearAnimation()

                // Reset all card states
                card1.scaleX = 1f
                card1.scaleY = 1f
                card1.alpha = 1f
                card2.scaleX = 1f
                card2.scaleY = 1f
                card2.alpha = 1f
                card3.scaleX = 1f
                card3.scaleY = 1f
                card3.alpha = 1f

                // Start animations in sequence
                card1.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.cross_promo_card))
                // These delays stagger the starts: card1 at 0 s, card2 at 1 s and card3 at 2 s
                // after the view becomes STARTED.
                delay(1000)
                card2.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.cross_promo_card))
                delay(1000)
                card3.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.cross_promo_card))
            }
        }
    }

    private var scrimListener: AppBarOffsetListener? = null
    /**
     * The listener captures this view's binding and drawable, so it is removed from the app bar
     * and the reference cleared before the view is destroyed.
     */
    override fun onDestroyView() {
        scrimListener?.let {
            binding.appBarLayout.removeOnOffsetChangedListener(it)
            scrimListener = null
        }
        super.onDestroyView()
    }

    companion object {
        fun newInstance(app: CrossPromoAppUi) = bundleOf(
            "CrossPromoArgs" to CrossPromoArgs(app)
        )
    }
}
