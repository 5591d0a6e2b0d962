/*
 * Shows a fully expanded bottom sheet with a grid of rock collections, where the user can pick one
 * or add a new one. Optional RockCollectionMovingArgs come from the arguments. They are passed to
 * the Koin view model as its parameter and switch the title to the move wording. Grid and
 * add-button clicks go to the view model, and its collectionsState flow feeds the adapter. The
 * name dialog's result comes back through a fragment result listener.
 */
package rock.identifier.features.collections.ui.collection.selection

import adapter.lazyAdapter
import collection.name.listeners.CollectionNameResult as AddCollectionRequest
import android.os.Build
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.navigation.BaseOptionSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.collections.RockCollectionMovingArgs
import app.collections.RockCollectionSelectionViewModel
import app.collections.SetupDataCoroutine
import app.collections.SelectionResultListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.core.ui.recycler.FlexibleGridLayoutManager
import app.collection.ui.CollectionAdapter as RockCollectionsAdapter
import rock.identifier.features.collections.ui.databinding.DialogFragmentRockCollectionSelectionBinding
import rock.identifier.stone.gem.crystal.mineral.R
import extensions.getFragmentContentWidth
import extensions.setOnBackKeyListener

class RockCollectionSelectionBottomSheetDialogFragment
    : BaseOptionSheetFragment(R.layout.dialog_fragment_rock_collection_selection) {

    // Lazy, so the bundle is read once on first access. It is null when there are no arguments or
    // nothing is stored under ROCKS_MOVING_ARGS.
    private val moveArgs: RockCollectionMovingArgs? by lazy {
        arguments?.let { args ->
            // The typed getParcelable overload only exists from API 33
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable(ROCKS_MOVING_ARGS, RockCollectionMovingArgs::class.java)
            } else {
                args.getParcelable<RockCollectionMovingArgs>(ROCKS_MOVING_ARGS)
            }
        }
    }

    // moveArgs is resolved inside the parameters lambda when the view model is first created, and
    // a null value is passed through as is.
    internal val viewModel: RockCollectionSelectionViewModel by viewModel(
        parameters = { parametersOf(moveArgs) }
    )

    private val binding by viewBinding(DialogFragmentRockCollectionSelectionBinding::bind)

    internal val collectionsAdapter by lazyAdapter {
        RockCollectionsAdapter { _, collectionItem ->
            viewModel.onCollectionClicked(collectionItem)
        }
    }

    override fun getTheme() = R.style.ThemeOverlay_RockID_BottomSheetDialog_RockCollectionSelection

    override fun setupBottomSheet() {
        dialog?.run {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            setOnBackKeyListener { cancel() }
            ( this as? BottomSheetDialog)?.behavior?.run {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = true
            }
        }
    }

    override fun setupViews() {
        if (moveArgs != null) {
            binding.title.setText(R.string.rock_collection_selection_move_title)
        }
        binding.addNewCollectionBtn.setOnClickListener {
            viewModel.onAddNewCollectionClicked()
        }
        binding.closeBtn.setOnClickListener { dismiss() }
        // The grid is given the fragment's content width and the default collection size in
        // pixels.
        val gridLayoutManager = FlexibleGridLayoutManager(
            requireContext(),
            getFragmentContentWidth(),
            resources.getDimensionPixelSize(
                R.dimen.rock_collection_default_size
            )
        )
        binding.collectionsList.run {
            layoutManager = gridLayoutManager
            adapter = collectionsAdapter
        }

        // Collecting on the view lifecycle scope ties the subscription to the view, so it is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.collectionsState.collect { collections ->
                collectionsAdapter.submitList(collections)
            }
        }
        // The view model's commands: its result, the name dialog and the paywall.
        viewLifecycleOwner.lifecycleScope.launch { SetupDataCoroutine(this@RockCollectionSelectionBottomSheetDialogFragment)() }

        val requestKey = AddCollectionRequest
        // With this fragment as lifecycle owner, results set under the ENTERED request key reach
        // SelectionResultListener only while this sheet is at least started.
        parentFragmentManager.setFragmentResultListener(
            requestKey.ENTERED.requestKey,
            this,
            SelectionResultListener(requestKey.ENTERED, this)
        )
    }

    companion object {
        private const val ROCKS_MOVING_ARGS = "ROCKS_MOVING_ARGS"
    }

}
