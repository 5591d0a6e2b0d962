/*
 * Shows a saved identification history record as swipeable result pages, keyed by the "TrackingId"
 * argument. setupViews builds the pager from whatever results are already loaded. setupData then
 * collects view state while the view is at least STARTED, and ViewStateUpdater refills the adapter
 * and toggles the panels. Each page change is written to viewModel.currentPage, which
 * CollectionResultListener reads to pick a result id. A divider is shown while the visible page is
 * scrolled, driven both by page selection and by onResize calls from the pages.
 */
package rock.identifier.features.identification.ui.history.result

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog.ErrorMessageResult
import `in`.observeStatus
import app.collections.RockCollectionSelectionKey
import adapter.Counted
import adapter.Sizable
import app.collections.items.CollectionItemFactory
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import rock.identifier.features.identification.ui.databinding.FragmentRockIdentificationHistoryResultBinding
import rock.identifier.features.identification.ui.result.ResultPagerAdapter
import rock.identifier.stone.gem.crystal.mineral.R
import views.recyclerView

class RockIdentificationHistoryResultFragment :
        BaseFragment<RockIdentificationHistoryResultViewModel>(R.layout.fragment_rock_identification_history_result),
        HapticsHost, Sizable, KoinComponent {

    /**
     * requireArguments throws if the fragment has no arguments, and getLong yields 0 when
     * "TrackingId" is absent.
     */
    override val viewModel: RockIdentificationHistoryResultViewModel by viewModel {
        parametersOf(requireArguments().getLong("TrackingId"))
    }
    override val settingsViewModel: SettingsViewModel by viewModel()
    val binding: FragmentRockIdentificationHistoryResultBinding by viewBinding(FragmentRockIdentificationHistoryResultBinding::bind)
    private val collectionItemFactory: CollectionItemFactory by inject()

    override fun onResize(scrollY: Int, position: Int) {
        // Only the page currently shown controls the divider
        if (position == binding.viewPager.currentItem) {
            // For example, scrollY 0 hides the divider and scrollY 12 shows it.
            binding.divider.isVisible = scrollY > 0
        }
    }

    override fun setupData() {
        super.setupData()
        // repeatOnLifecycle cancels both collectors when the view stops and starts them again on
        // each return to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewStateCollector(this@RockIdentificationHistoryResultFragment)(this)
            }
        }
    }

    override fun setupListeners() {
        // A CONFIRMED result from the error dialog makes the view model load again.
        observeStatus(ErrorMessageResult.CONFIRMED) {
            viewModel.retry()
        }

        val k = RockCollectionSelectionKey.KEY
        // The listener is registered on the parent manager with this fragment as owner, so results
        // are delivered only while this fragment is at least STARTED.
        parentFragmentManager.setFragmentResultListener(k.requestKey, this, CollectionResultListener(k, this))
    }

    override fun bindViews() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, BottomInsetListener(binding))
    }

    override fun setupViews() {
        bindViews()

        with(binding) {
            titleBarView.setOnBackClickListener { handleBack() }

            // Setup view pager
            viewPager.apply {
                // Keeps up to five pages on each side alive, so their fragments can still be found
                // by tag and keep reporting onResize.
                offscreenPageLimit = 5
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                // If results are still Loading or Error, the adapter starts empty and
                // ViewStateUpdater fills it when Content arrives.
                val current = viewModel.results.value
                adapter = ResultPagerAdapter(
                    childFragmentManager,
                    viewLifecycleOwner.lifecycle,
                    (current as? HistoryResult.Content)?.results ?: emptyList(),
                    collectionItemFactory
                )
                dotsIndicator.setViewPager2(this)
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        viewModel.currentPage.value = position
                        // If the page's fragment is missing or not Counted, the offset is treated
                        // as 0 and the divider is hidden.
                        val pageFragment = childFragmentManager.findFragmentByTag("f${adapter?.getItemId(position)}")
                        val offset = (pageFragment as? Counted)?.getCount() ?: 0
                        divider.isVisible = offset > 0
                    }
                })
                // Restores the page kept in the view model, without animation, for example after
                // the view is recreated.
                setCurrentItem(viewModel.currentPage.value, false)
            }
            retakeCameraBtn.setOnClickListener { viewModel.onRetakeClick() }
            addToCollectionBtn.setOnClickListener { viewModel.onAddToCollectionClick() }
        }
    }
}
