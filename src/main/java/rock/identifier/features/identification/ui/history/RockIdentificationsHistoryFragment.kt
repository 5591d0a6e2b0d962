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
import transitions.applyEnterReturnTransitions
import transitions.applyExitReenterTransitions

class RockIdentificationsHistoryFragment : BaseFragment(R.layout.fragment_rock_identifications_history),
    HapticsHost, FloatingSubscriptionBannerBehaviour {
    /**
     * Created on first access; NONE skips locking, so this must be read from one thread only.
     */
    override val bannerViewModel: FloatingSubscriptionBannerWidgetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        oj.a_2.a(
            FloatingSubscriptionBannerWidgetViewModel::class,
            getViewModelStore(),
            getDefaultViewModelCreationExtras(),
            lj.a_2.a(this),
            { ak.b_2.a(CaptureMode.SNAP_HISTORY) })
    }

    private val historyViewModel: RockIdentificationsHistoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        oj.a_2.a(
            RockIdentificationsHistoryViewModel::class,
            getViewModelStore(),
            getDefaultViewModelCreationExtras(),
            lj.a_2.a(this), null
        )
    }
    override val presenter: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        oj.a_2.a(
            SettingsViewModel::class,
            getViewModelStore(),
            getDefaultViewModelCreationExtras(),
            lj.a_2.a(this), null
        )
    }

    override fun hideBanner(banner: FloatingSubscriptionBanner) {
        super.hideBanner(banner)

        // Re-anchor the FAB above the bottom space with an animated transition
        val binding = this.binding
        val constraintSet = ConstraintSet()
        constraintSet.e(binding.root)

        constraintSet.f(
            binding.fab.id,
            ConstraintSet.BOTTOM,
            binding.spaceFabBottom.id,
            ConstraintSet.TOP
        )

        q3.a_2().apply {
            M(AccelerateDecelerateInterpolator())
            // The transition length follows the platform's short animation time.
            L(binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            q3.q_2.a(binding.root, this)
        }

        constraintSet.b(binding.root)
    }

    /**
     * The navigation base class drives navigation through the history view model.
     */
    override val viewModel: BaseNavigationViewModel get() = historyViewModel

    private val binding by o4.d_2.a(this) { fragment ->
        FragmentRockIdentificationsHistoryBinding.bind(fragment.requireView())
    }
    private val historyAdapter by lazyAdapter {
        RockIdentificationsHistoryAdapter(
            itemOnClickListener = historyViewModel::onHistoryItemClicked
        )
    }

    override fun onDestroyView() {
        // Runs before super so the view, which the binding reads through requireView, still exists
        // when the list is released.
        binding.historyList.n()
        super.onDestroyView()
    }

    override fun setupData() {
        super.setupData()

        observeState(this, binding.floatingSubscriptionBanner)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle, so it pauses below STARTED, resumes on
            // each return to STARTED, and never writes to a destroyed view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    historyViewModel.historyState.collect { historyList ->
                        historyAdapter.submitList(historyList)

                        // Re-evaluated on every emission, so the empty view appears whenever the
                        // submitted list has no items.
                        binding.emptyView.visibility =
                            if (historyList.isEmpty()) View.VISIBLE else View.GONE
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
        // Read once into a local so the delegate is not queried for every view.
        val binding = this.binding
        v1.k0_2.i_2.u(binding.root) { view, windowInsets ->
            val systemBars = view.getInsetsFrom(windowInsets)

            // Apply padding to RecyclerView
            binding.historyList.setPadding(
                binding.historyList.paddingLeft,
                binding.historyList.paddingTop,
                binding.historyList.paddingRight,
                systemBars.d
            )

            // Apply padding to Subscription Banner
            binding.floatingSubscriptionBanner.setPadding(
                binding.floatingSubscriptionBanner.paddingLeft,
                binding.floatingSubscriptionBanner.paddingTop,
                binding.floatingSubscriptionBanner.paddingRight,
                systemBars.d
            )

            // Apply margin to Bottom Space
            binding.spaceFabBottom.setMargins(bottom = systemBars.d)

            // The insets are returned as received rather than consumed here.
            windowInsets
        }
    }

    override fun setupViews() {
        // Insets handling is installed before the views below are configured.
        bindViews()

        val binding = this.binding

        binding.titleBarView.setOnBackClickListener { dispatchBack() }

        val fabClickListener = View.OnClickListener {
            historyViewModel.onTakePhotoClicked()
        }
        binding.fab.setOnClickListener(fabClickListener)

        setupFloatingBanner(this, binding.floatingSubscriptionBanner)
        binding.floatingSubscriptionBanner.cardView.setOnClickListener {
            dispatchSubscriptionBannerClicked()
        }
        bannerViewModel.hideIdleBanner()

        binding.historyList.apply {
            adapter = historyAdapter

            j(FabScrollListener(binding.fab))

            // Sets the divider for the current offset right away; the listener below only updates
            // it as scroll events arrive.
            updateDividerVisibility()
            j(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateDividerVisibility()
                }
            })
        }
    }

    private fun updateDividerVisibility() {
        // A scroll offset above 0 means the list has moved off its top edge, so the divider is
        // shown only then; at offset 0 it is removed from layout.
        if (binding.historyList.computeVerticalScrollOffset() > 0) {
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.divider.visibility = View.GONE
        }
    }
}
