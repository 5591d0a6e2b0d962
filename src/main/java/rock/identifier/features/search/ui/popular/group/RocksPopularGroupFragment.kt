/*
 * Shows one popular rock group as a collapsing header above a paged list of results, with an
 * optional row of tag filters and a floating subscription banner. The view models come from Koin,
 * and the group view model is built from the fragment arguments read by `args`. `setupViews` wires
 * the views and registers a `ToolbarOffsetListener` on the app bar, which `onDestroyView` removes
 * again. `setupData` collects view model and adapter flows while the view is at least STARTED.
 * Paging load errors go through `filterState`, and one collector there shows each new error once
 * as a dialog.
 */
package rock.identifier.features.search.ui.popular.group

import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import search.ui.SearchResultsAdapter as SearchRocksPagingAdapter
import app.ui.appbar.AppBarOffsetListener
import app.ui.appbar.getCollapsedHeight
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentRocksPopularGroupBinding
import adapter.lazyAdapter as lazyInstance
import app.dialog.ErrorMessageDialogFragment
import app.dialog2.ErrorMessage
import `in`.applyExitReenterTransitions
import `in`.dpToPx as dp
import com.google.android.material.shape.MaterialShapeDrawable
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.actions.ViewClickDispatcher
import loadstate.errorOrNull
import search.ui2.SearchErrorUi
import app.navigation.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import popular.PopularGroupArgsReader
import search.popular.group.PopularGroupAdapter as PopularGroupTagFiltersAdapter
import search.popular.group.RocksPopularGroupViewModel
import rock.identifier.stone.gem.crystal.mineral.R
import ui.theme.createBackgroundShape
import results.CaptureMode as ScreenSource
import app.ui.visibility.FloatingSubscriptionBannerBehaviour
import app.ui.visibility.FloatingSubscriptionBannerWidgetViewModel
import views.updateMargin as applyMargins
import app.transform.setupNavigation
import views.systemBarsInsets as systemBarInsets

/**
 * Fragment for displaying rocks in a popular group.
 *
 * Shows the paged search results of the group and, for some groups, a list of tag filters.
 */
class RocksPopularGroupFragment
    : BaseFragment<RocksPopularGroupViewModel>(
    R.layout.fragment_rocks_popular_group
), FloatingSubscriptionBannerBehaviour, HapticsHost {

    // Resolved on first access, which reads `args` and so needs the fragment arguments to be set
    // by then.
    override val viewModel: RocksPopularGroupViewModel by viewModel { parametersOf(args) }
    // The banner view model is created with the SEARCH capture mode as its parameter.
    override val bannerVm: FloatingSubscriptionBannerWidgetViewModel by viewModel {
        parametersOf(ScreenSource.SEARCH)
    }
    override val settingsViewModel: SettingsViewModel by viewModel()
    private val binding by viewBinding(FragmentRocksPopularGroupBinding::bind)
    // Built lazily on first use, so `viewModel` is resolved no later than the adapter.
    private val searchRocksAdapter by lazyInstance {
        SearchRocksPagingAdapter(PopularGroupSaver(viewModel))
    }
    private val tagFiltersAdapter by lazyInstance {
        PopularGroupTagFiltersAdapter(PopularGroupSelectionToggler(viewModel))
    }
    // Kept only so that `onDestroyView` can unregister the listener that `setupViews` added.
    private var scrollListener: ToolbarOffsetListener? = null

    // Ties the app bar's scroll offset to the corner interpolation of both list backgrounds and to
    // the divider's visibility.
    private inner class ToolbarOffsetListener(
        offset: Int,
        private val fragment: RocksPopularGroupFragment,
        private val shapeA: MaterialShapeDrawable,
        private val shapeB: MaterialShapeDrawable
    ) : AppBarOffsetListener(offset) {

        /**
         * Stays false until the first `onCollapsedChanged`, so the first state is applied at once
         * and only later changes fade.
         */
        private var hasAnimated = false

        override fun updateOffset(ratio: Float) {
            // The interpolation runs inverse to the ratio: ratio 0 gives interpolation 1, and
            // ratio 0.25 gives 0.75.
            shapeA.interpolation = 1 - ratio
            shapeB.interpolation = 1 - ratio
        }

        override fun onCollapsedChanged(expanded: Boolean) {
            fragment.binding.apply {
                if (hasAnimated) {
                    // The divider is opaque when `expanded` is true and transparent otherwise, and
                    // it fades over 300 ms.
                    divider.animate().alpha(if (expanded) 1f else 0f).setDuration(300L).start()
                } else {
                    divider.alpha = if (expanded) 1f else 0f
                }
            }
            hasAnimated = true
        }
    }

    private val args: Parcelable?
        get() {
            // Throws if the fragment was created without an arguments bundle.
            val bundle = requireArguments()
            return if (Build.VERSION.SDK_INT >= 33) {
                // On API 33 and later the reader object decodes the bundle. Older versions use the
                // untyped `getParcelable` with the key "RocksPopularGroupArgs".
                PopularGroupArgsReader.read(bundle)
            } else {
                bundle.getParcelable("RocksPopularGroupArgs")
            }
        }

    override fun onDestroyView() {
        // `binding` is read here, so this runs before `super.onDestroyView()`. Clearing the field
        // lets the next view register a fresh listener.
        scrollListener?.let {
            binding.appBarLayout.removeOnOffsetChangedListener(it)
            scrollListener = null
        }
        super.onDestroyView()
    }

    //region Lifecycle Methods
    override fun setupData() {
        super.setupData()

        // Observe floating subscription state
        val banner = binding.floatingSubscriptionBanner
        setupBanner(this, banner)

        // Start collecting data
        viewLifecycleOwner.lifecycleScope.launch {
            // The five collectors below are cancelled when the view drops below STARTED and
            // relaunched when it returns, so each collection restarts on return.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.searchPagingDataResults
                        .collect { pagingData ->
                            searchRocksAdapter.submitData(pagingData)
                        }
                }

                launch {
                    viewModel.refreshEvents
                        .collect {
                            // Scroll to top on refresh events
                            binding.searchResultsList.scrollToPosition(0)
                        }
                }

                launch {
                    // Refresh loading drives the full-screen indicator, and append loading drives
                    // the footer indicator.
                    searchRocksAdapter.loadStateFlow
                        .collect { loadStates ->
                            val isLoading = loadStates.refresh is LoadState.Loading

                            binding.progressIndicator.visibility = when {
                                isLoading -> View.VISIBLE
                                else -> View.GONE
                            }

                            binding.loadMoreProgressIndicator.visibility = when {
                                loadStates.append is LoadState.Loading -> View.VISIBLE
                                else -> View.GONE
                            }

                            val error = loadStates.errorOrNull()
                            if (error != null) {
                                // Only report an error that has not been shown yet
                                if (error != viewModel.filterState.value.previousThrowable) {
                                    viewModel.filterState.update { filterState ->
                                        SearchErrorUi(
                                            throwable = error,
                                            previousThrowable = filterState.previousThrowable
                                        )
                                    }
                                }
                            }
                        }
                }

                launch {
                    viewModel.filterState
                        .map { it.throwable }
                        .filterNotNull()
                        .collect { throwable ->
                            ErrorMessageDialogFragment().apply {
                                arguments = bundleOf(
                                    "ErrorMessage" to ErrorMessage.fromThrowable(throwable).name,
                                    "ErrorMessageCancelable" to true
                                )
                            }.show(childFragmentManager, "ErrorDialogFragment")
                            // After the dialog is shown, the error moves into `previousThrowable`
                            // and `throwable` is cleared. `filterNotNull` then drops the null, and
                            // the same error cannot reopen the dialog.
                            viewModel.filterState.update { filterState ->
                                SearchErrorUi(
                                    throwable = null,
                                    previousThrowable = filterState.throwable
                                )
                            }
                        }
                }

                launch {
                    viewModel.searchResults
                        .collect {
                            // Feeds the view model's `searchResults` list into the tag filter
                            // adapter, not the paging adapter.
                            tagFiltersAdapter.submitList(it)
                        }
                }
            }
        }
    }

    override fun setupViewModel() {
        // Sets up the container transform that animates into this screen. It matches the root
        // `transitionName` set in `setupViews`.
        sharedElementEnterTransition = com.google.android.material.transition.MaterialContainerTransform()
    }

    override fun setTheme(themeRes: Int) {
        // The theme resource is ignored, and only exit and reenter transitions are applied.
        applyExitReenterTransitions()
    }

    override fun bindViews() {
        with(binding) {
            // Apply system bar insets
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val insets = systemBarInsets(view, windowInsets)
                // Status bar height. For example, if 250 dp converts to 750 px and the top inset
                // is 72 px, the group image becomes 822 px tall.
                val sBar = insets.top
                expandedToolbarSpace.applyMargins(top = sBar)
                with(groupImage.layoutParams as ConstraintLayout.LayoutParams) {
                    height = 250.dpToPx().roundToInt() + sBar
                    groupImage.layoutParams = this
                }
                backArrowBgCard.applyMargins(top = 12.dpToPx().roundToInt() + sBar)
                toolbar.applyMargins(top = sBar)
                with(searchResultsList) {
                    val sNav = insets.bottom
                    // Both the results list and the banner get the bottom system bar inset as
                    // bottom padding, so they keep their current left, top and right padding.
                    setPadding(paddingLeft, paddingTop, paddingRight, sNav)
                }
                with(floatingSubscriptionBanner) {
                    val sNav = insets.bottom
                    setPadding(paddingLeft, paddingTop, paddingRight, sNav)
                }
                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }
    }

    override fun setupViews() {
        // The inset listener is installed before the rest of the view setup.
        bindViews()
        binding.apply {
            // Uses the group name as the shared element name for the container transform.
            root.transitionName = viewModel.args.group.name
            toolbar.apply {
                setupNavigation(this@RocksPopularGroupFragment) { handleBack() }
            }
            // Each list gets its own shape drawable, and the offset listener changes both of them
            // together.
            val shapeLoadMoreView = createBackgroundShape(requireContext())
            ViewCompat.setBackground(searchResultsList, shapeLoadMoreView)
            val shapeSearchList = createBackgroundShape(requireContext())
            ViewCompat.setBackground(tagsList, shapeSearchList)
            val animateHeight = appBarLayout.getCollapsedHeight()
            // The scrim shows once the visible height falls to 48 dp above the app bar's collapsed
            // height.
            val minHeight = 48.dpToPx().roundToInt() + animateHeight
            collapsingToolbarLayout.setScrimVisibleHeightTrigger(minHeight)
            // AppBar offset listener
            scrollListener = ToolbarOffsetListener(
                offset = animateHeight,
                fragment = this@RocksPopularGroupFragment,
                shapeA = shapeLoadMoreView,
                shapeB = shapeSearchList
            ).also { listener ->
                appBarLayout.addOnOffsetChangedListener(listener)
            }
            val group = viewModel.args.group
            groupName.setText(group.titleRes)
            toolbar.setTitle(group.titleRes)
            groupImage.setImageResource(group.iconRes)
            // Only the first and third groups show tag filters
            when (group.ordinal) {
                // Tag filters are drawn above the results, so the results list gets 64 dp of top
                // padding instead of 16 dp.
                0, 2 -> {
                    tagsList.visibility = View.VISIBLE
                    searchResultsList.updatePadding(
                        top = 64.dpToPx().roundToInt()
                    )
                }

                else -> {
                    tagsList.visibility = View.GONE
                    searchResultsList.updatePadding(
                        top = 16.dpToPx().roundToInt()
                    )
                }
            }

            initBannerView(this@RocksPopularGroupFragment, floatingSubscriptionBanner)
            // Click handling is delegated to `ViewClickDispatcher`, created with this fragment and
            // the value 11.
            floatingSubscriptionBanner.cardView.setOnClickListener(
                ViewClickDispatcher(this@RocksPopularGroupFragment, 11)
            )
            searchResultsList.adapter = searchRocksAdapter
            tagsList.adapter = tagFiltersAdapter
            // Register adapter data observer to auto-scroll on data changes
            searchRocksAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    val totalItemCount = searchRocksAdapter.itemCount
                    // Scroll to top if data is inserted at the beginning
                    if (positionStart == 0 && itemCount < totalItemCount) {
                        searchResultsList.scrollToPosition(0)
                    }
                }
            })
        }
    }
    //endregion

    companion object
}

/** Dp to px, as a call. */
private fun Int.dpToPx(): Float = dp

