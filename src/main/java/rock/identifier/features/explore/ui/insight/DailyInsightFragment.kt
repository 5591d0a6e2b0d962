/*
 * Shows one daily-insight entry under a collapsing app bar, with the view model built from the
 * fragment's argument bundle. setupViews applies window insets, wires the toolbar back action, and
 * adds an app bar offset listener that fades the list background and the toolbar divider as the
 * bar collapses. setupData collects uiState while the view is at least STARTED and passes each
 * state to UiStateCollector, which fills the views and both adapters. Clicks on linked items go to
 * ItemClickHandler. The offset listener is kept so that onDestroyView can detach it.
 */
package rock.identifier.features.explore.ui.insight

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import app.ui.appbar.AppBarOffsetListener
import app.ui.appbar.getCollapsedHeight
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import adapter.lazyAdapter
import app.dialog.ErrorMessageResult
import ui.theme.createBackgroundShape
import views.systemBarsInsets
import app.transform.setupNavigation
import views.updateMargin
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.stone.gem.crystal.mineral.R
import rock.identifier.features.explore.ui.adapter.ExploreContentAdapter
import rock.identifier.features.explore.ui.databinding.FragmentDailyInsightBinding
import common.applySystemBars
import `in`.observeStatus
import `in`.dpToPx

class DailyInsightFragment : BaseFragment<DailyInsightViewModel>(R.layout.fragment_daily_insight) {

    /**
     * Set in setupViews and cleared in onDestroyView, so a listener never outlives the view it
     * refers to.
     */
    private var offsetListener: AppBarOffsetListener? = null

    override val viewModel: DailyInsightViewModel by viewModel {
        // The whole argument bundle is passed on, so the fragment must be created with arguments
        // such as those from createArgs, or requireArguments throws.
        parametersOf(requireArguments())
    }
    /**
     * Not private because UiStateCollector reads it; it can only be used while a view exists.
     */
    val binding by viewBinding(FragmentDailyInsightBinding::bind)

    val contentAdapter by lazyAdapter { DailyInsightContentAdapter() }
    val linkedContentAdapter by lazyAdapter {
        ExploreContentAdapter(ItemClickHandler(this))
    }

    override fun setupListeners() {
        // UiStateCollector's error dialog cannot be cancelled, so this
        // ErrorMessageResult.CONFIRMED callback is the way off the screen after an error.
        observeStatus(ErrorMessageResult.CONFIRMED) {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        // The listener is removed before super.onDestroyView, while binding can still reach the
        // app bar.
        offsetListener?.let {
            binding.appBarLayout.removeOnOffsetChangedListener(it)
            offsetListener = null
        }
        super.onDestroyView()
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // the latest state is applied again after each restart.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect(UiStateCollector(this@DailyInsightFragment))
                }
            }
        }
    }

    override fun setupSystemBars() {
        applySystemBars(this)
    }

    /**
     * The appearance value is ignored; this does the same as setupSystemBars.
     */
    fun onAppearanceChanged(appearance: Int) {
        applySystemBars(this)
    }

    fun setupInsets() {
        val binding = binding
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val systemInsets = systemBarsInsets(v, windowInsets)
            val top = systemInsets.top
            binding.expandedToolbarSpace.updateMargin(top = top)

            binding.contentImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The image grows by the top inset so it extends under the status bar. At density
                // 2 with a 24px inset, the height is 500 + 24 = 524px.
                height = 250.dpToPx.roundToInt() + top
            }

            binding.toolbar.updateMargin(top = top)
            binding.backArrowBgCard.updateMargin(top = 12.dpToPx.roundToInt() + top)
            binding.contentList.updatePadding(bottom = 12.dpToPx.roundToInt() + systemInsets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun setupViews() {
        setupInsets()
        with(binding) {
            toolbar.setupNavigation(this@DailyInsightFragment) {
                findNavController().navigateUp()
            }
            // The same shape object is used by the offset listener below, which changes its
            // interpolation.
            val background = createBackgroundShape(requireContext())
            contentList.background = background

            // The scrim trigger and the listener's threshold both use the collapsed app bar
            // height, so they switch at the same offset.
            collapsingToolbarLayout.scrimVisibleHeightTrigger = appBarLayout.getCollapsedHeight()
            val listener = object : AppBarOffsetListener(collapsingToolbarLayout.scrimVisibleHeightTrigger) {
                // False until onCollapsedChanged first runs.
                private var c = false

                override fun updateOffset(fraction: Float) {
                    // The fraction is inverted, so 0.25 gives an interpolation of 0.75.
                    background.interpolation = 1 - fraction
                }

                // The divider is set directly on the first call and animated afterwards
                override fun onCollapsedChanged(collapsed: Boolean) {
                    val a = if (collapsed) 1f else 0f
                    if (c) {
                        binding.toolbarDivider.animate().alpha(a).setDuration(300).start()
                    } else {
                        binding.toolbarDivider.alpha = a
                    }
                    c = true
                }
            }
            appBarLayout.addOnOffsetChangedListener(listener)
            offsetListener = listener

            // Insight content is listed first, then linked content.
            contentList.adapter = ConcatAdapter(contentAdapter, linkedContentAdapter)

            loadingLayout.root.apply {
                isClickable = false
                isFocusable = false
            }
        }
    }

    companion object {
        /**
         * ItemClickHandler also uses this bundle to pass a trending tag's contentId.
         */
        fun createArgs(contentId: String): Bundle =
            bundleOf("DailyInsightContentArgs" to DailyInsightContentArgs(contentId))
    }
}
