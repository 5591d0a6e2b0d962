/*
 * Shows the user's collections as a grid inside the main screen, refilling the adapter from the
 * view model's state while the view is at least started. It listens for the collection-name result
 * on the main fragment's parent fragment manager, creating a collection when the status is OK and
 * telling the view model when it is cancelled. The main fragment's enter transition waits until
 * the list is about to draw. A divider appears once the list is scrolled away from the top.
 */
package rock.identifier.app.view.fragment.main.bratator

import adapter.FabScrollListener
import adapter.TopItemInsertObserver
import adapter.lazyAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.listener.ChildOfMainFragment
import app.bratator.viewmodel.BrataTorTabViewModel
import app.ui.actions.ViewClickDispatcher
import app.ui.listeners.SwitchingClickListener
import app.collection.ui.CollectionAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import collection.name.listeners.CollectionNameResult
import extensions.getFragmentContentWidth
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.app.databinding.FragmentMyRocksTabBinding
import rock.identifier.core.ui.recycler.FlexibleGridLayoutManager
import rock.identifier.stone.gem.crystal.mineral.R
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel

class BrataTorTabFragment :
    ChildOfMainFragment<BrataTorTabViewModel>(R.layout.fragment_my_rocks_tab),
    HapticsHost {

    override val viewModel: BrataTorTabViewModel by viewModel()

    override val settingsViewModel: SettingsViewModel by viewModel<SettingsViewModel>()

    private val binding by viewBinding(FragmentMyRocksTabBinding::bind)

    /**
     * Created lazily. Item actions go through a BrataTorItemNavigator bound to this fragment.
     */
    private val collectionsAdapter by lazyAdapter { CollectionAdapter(BrataTorItemNavigator(this)) }

    override fun onDestroyView() {
        // The adapter is a fragment property that outlives the view, so it is detached from the
        // old list here. The isAdded check skips this when the fragment is no longer attached.
        if (isAdded) binding.collectionsList.adapter = null
        super.onDestroyView()
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts on return, so
            // submitList only runs while the list can show it.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { models -> collectionsAdapter.submitList(models) }
                }
            }
        }
    }

    override fun setupListeners() {
        // The listener uses the main fragment as its lifecycle owner. Without a main fragment, no
        // result listener is registered.
        val mainFragment = findMainFragment() ?: return
        mainFragment.parentFragmentManager.setFragmentResultListener(
            CollectionNameResult.ENTERED.requestKey,
            mainFragment
        ) { _, output ->
            val status = output.getString("key_status")
            // A missing status, or any value other than these two strings, is ignored.
            val isResultOk = status == "result_ok"
            if (isResultOk) handleOnResultOk(output)
            else if (status == "result_cancel") viewModel.onNewCollectionNameCancelled()
        }
    }

    private fun handleOnResultOk(output: Bundle?) {
        // A missing result or nested bundle returns quietly, with no analytics event and no
        // collection.
        val bundle = output?.getBundle("key_data_bundle") ?: return
        val uid = bundle.get("key_data_bundle")
        // Any value that is not a String, null included, throws here before analytics or creation
        // run.
        if (uid !is String) {
            throw IllegalAccessException("Wrong data type! ${CollectionNameResult.ENTERED.requestKey} $uid")
        }
        viewModel.trackerRockCollectionAnalyticEvents.onNewCollectionCreated()
        // Runs in the view model's scope, so creation is not tied to this view's lifecycle.
        viewModel.viewModelScope.launch { viewModel.createCollection(uid) }
    }

    override fun setupViews() {
        val mainFragment = findMainFragment()
        mainFragment?.postponeEnterTransition()
        // Fires once, just before the list's first draw, so the transition resumes only after the
        // list is laid out.
        binding.collectionsList.doOnPreDraw {
            findMainFragment()?.startPostponedEnterTransition()
        }
        with(binding) {
            btnAccountSettings.setOnClickListener(SwitchingClickListener(this@BrataTorTabFragment, 2))
            btnSnapHistory.setOnClickListener { navigateToSnapHistory() }
            addCollectionFab.setOnClickListener(ViewClickDispatcher(this@BrataTorTabFragment, 1))
            with(collectionsList) {
                // Columns are laid out from the fragment's content width and the default
                // collection item size.
                layoutManager = FlexibleGridLayoutManager(
                    requireContext(),
                    getFragmentContentWidth(),
                    this@BrataTorTabFragment.resources.getDimensionPixelSize(R.dimen.rock_collection_default_size),
                )
                adapter = collectionsAdapter
                // Jump back to the top whenever the observer fires
                collectionsAdapter.registerAdapterDataObserver(
                    TopItemInsertObserver(
                        { _ ->
                            collectionsList.scrollToPosition(0)
                        },
                        1
                    )
                )
                addOnScrollListener(FabScrollListener(addCollectionFab))
            }
            // Sets the divider for the starting position before any scroll event arrives.
            updateDividerVisibility()
            collectionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateDividerVisibility()
                }
            })
        }

    }

    private fun navigateToSnapHistory() {
        viewModel.navigate(R.id.action_mainFragment_to_rockIdentificationsHistoryFragment)
    }

    private fun updateDividerVisibility() {
        // At the very top the offset is 0, so the divider is GONE. After scrolling down even 1
        // pixel, the offset is above 0 and the divider is VISIBLE.
        val isBelowTop = binding.collectionsList.computeVerticalScrollOffset() > 0
        binding.divider.visibility = if (isBelowTop) View.VISIBLE else View.GONE
    }
}
