/*
 * Shows a history list with an empty-state view, a floating action button for taking a new photo
 * and a floating subscription banner. The view model's history flow is collected only while the
 * view is started, and each emitted list goes to the adapter. Back, FAB and banner clicks are
 * forwarded to their view models. Window insets set the bottom spacing, scrolling drives the FAB
 * and a top divider, and hiding the banner re-anchors the FAB with an animation.
 */
package rock.identifier.features.identification.ui.history

import adapter.FabScrollListener
import adapter.lazyAdapter
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.core.view.ViewCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.navigation.BaseFragment
import app.navigation.BaseNavigationViewModel
import app.transform.getInsetsFrom
import app.transform.setMargins
import app.ui.visibility.FloatingSubscriptionBannerBehaviour
import app.ui.visibility.FloatingSubscriptionBannerWidgetViewModel
import kotlinx.coroutines.launch
import results.CaptureMode
import rock.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import rock.identifier.features.identification.ui.databinding.FragmentRockIdentificationsHistoryBinding
import rock.identifier.stone.gem.crystal.mineral.R
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import `in`.applyEnterReturnTransitions
import `in`.applyExitReenterTransitions

class RockIdentificationsHistoryFragment : BaseFragment<RockIdentificationsHistoryViewModel>(R.layout.fragment_rock_identifications_history),
    HapticsHost, FloatingSubscriptionBannerBehaviour {
    /**
     * Created on first access.
     */
    override val bannerVm: FloatingSubscriptionBannerWidgetViewModel by viewModel {
        parametersOf(CaptureMode.SNAP_HISTORY)
    }

    /**
     * The overridden viewModel property returns this same instance, so the base class and this
     * fragment share one view model.
     */
    private val historyViewModel: RockIdentificationsHistoryViewModel by viewModel()
    override val settingsViewModel: SettingsViewModel by viewModel()

    override fun hideBanner(banner: FloatingSubscriptionBanner) {
        super.hideBanner(banner)

        // Re-anchor the FAB above the bottom space with an animated transition
        val binding = this.binding
        // Cloning copies every current constraint of the root layout, so only the FAB's bottom
        // constraint changes and the rest of the layout stays as it is.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)

        constraintSet.connect(
            binding.fab.id,
            ConstraintSet.BOTTOM,
            binding.spaceFabBottom.id,
            ConstraintSet.TOP
        )

        AutoTransition().apply {
            setInterpolator(AccelerateDecelerateInterpolator())
            // The duration comes from the platform's short animation time resource rather than a
            // fixed number.
            setDuration(binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            // This must run before applyTo below so the transition records the starting layout;
            // otherwise the FAB would jump to its new anchor.
            TransitionManager.beginDelayedTransition(binding.root, this)
        }

        constraintSet.applyTo(binding.root)
    }

    override val viewModel: RockIdentificationsHistoryViewModel get() = historyViewModel

    /**
     * The binding is built from requireView(), so it is only usable while the fragment has a view.
     */
    private val binding by viewBinding { fragment: RockIdentificationsHistoryFragment ->
        FragmentRockIdentificationsHistoryBinding.bind(fragment.requireView())
    }
    private val historyAdapter by lazyAdapter {
        HistoryAdapter(
            onItemClicked = HistoryItemClickHandler(historyViewModel)
        )
    }

    override fun onDestroyView() {
        // This removes both scroll listeners added in setupViews (the FAB one and the divider one)
        // while the view still exists, so they do not keep referencing the old views.
        binding.historyList.clearOnScrollListeners()
        super.onDestroyView()
    }

    override fun setupData() {
        super.setupData()

        setupBanner(this, binding.floatingSubscriptionBanner)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts when it returns, so
            // a stopped view is never updated. Because it is tied to the view lifecycle, it also
            // ends with the view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    historyViewModel.historyState.collect { historyList ->
                        historyAdapter.submitList(historyList)

                        // A null list leaves the empty view hidden because null == true is false.
                        // Only a non-null empty list shows it.
                        binding.emptyView.visibility =
                            if (historyList?.isEmpty() == true) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun setupViewModel() {
        applyEnterReturnTransitions()
    }

    override fun setTheme(theme: Int) {
        applyExitReenterTransitions()
    }

    override fun bindViews() {
        val binding = this.binding
        // Left, top and right padding are kept, and the bottom is replaced on every dispatch, so
        // repeated insets do not add up. For example, a 48 px bottom bar gives the list and banner
        // 48 px of bottom padding and the FAB's anchor space a 48 px bottom margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = view.getInsetsFrom(windowInsets)

            // Apply padding to RecyclerView
            binding.historyList.setPadding(
                binding.historyList.paddingLeft,
                binding.historyList.paddingTop,
                binding.historyList.paddingRight,
                systemBars.bottom
            )

            // Apply padding to Subscription Banner
            binding.floatingSubscriptionBanner.setPadding(
                binding.floatingSubscriptionBanner.paddingLeft,
                binding.floatingSubscriptionBanner.paddingTop,
                binding.floatingSubscriptionBanner.paddingRight,
                systemBars.bottom
            )

            // Apply margin to Bottom Space
            binding.spaceFabBottom.setMargins(bottom = systemBars.bottom)

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun setupViews() {
        bindViews()

        val binding = this.binding

        binding.titleBarView.setOnBackClickListener { historyViewModel.navigateBack() }

        val fabClickListener = View.OnClickListener {
            historyViewModel.onTakePhotoClicked()
        }
        binding.fab.setOnClickListener(fabClickListener)

        initBannerView(this, binding.floatingSubscriptionBanner)
        binding.floatingSubscriptionBanner.cardView.setOnClickListener {
            bannerVm.onBannerClicked()
        }
        bannerVm.hideIdleBanner()

        binding.historyList.apply {
            adapter = historyAdapter

            addOnScrollListener(FabScrollListener(binding.fab))

            // Runs once before any scroll so the divider matches the starting offset instead of
            // waiting for the first scroll event.
            updateDividerVisibility()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateDividerVisibility()
                }
            })
        }
    }

    private fun updateDividerVisibility() {
        // An offset of 0 means the list is at its top and the divider is hidden. Any positive
        // offset, even 1 px, shows it.
        if (binding.historyList.computeVerticalScrollOffset() > 0) {
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.divider.visibility = View.GONE
        }
    }
}
