/*
 * Wires the search screen's views to SearchRocksViewModel, which is built with args read from the
 * fragment arguments. setupViews attaches the adapters. setupListeners pushes typed text into the
 * view model and turns paging load failures into an error held by the view model. setupData
 * collects the view model's flows while the view is started: query text, popular groups, result
 * visibility, paged data and errors. An error travels in a loop: the load-state listener writes a
 * throwable to the holder, then the result flow shows a dialog and moves that throwable to
 * previousThrowable.
 */
package rock.identifier.features.search.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.ErrorMessageDialogFragment
import app.dialog2.ErrorMessage
import app.navigation.BaseFragment
import app.transform.bindText
import app.transform.setupNavigation
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.hideKeyboard
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rock.identifier.features.search.ui.databinding.FragmentSearchRocksBinding
import rock.identifier.stone.gem.crystal.mineral.R
import search.ui.PopularGroupsAdapter
import search.ui.SearchResultsAdapter
import search.ui2.SearchResultsState
import search2.SearchArgsReader
import search2.SearchRocksArgs
import search2.SearchRocksViewModel

/**
 * Rock search: the query field, the popular groups while the query is empty, else the "N found"
 * header and the paged results; a result opens the rock profile, a group its group screen.
 */
class SearchRocksFragment : BaseFragment<SearchRocksViewModel>(R.layout.fragment_search_rocks) {

    override val viewModel: SearchRocksViewModel by viewModel {
        // The cast throws if the arguments hold another kind of search args.
        parametersOf(SearchArgsReader.fromBundle(requireArguments()) as SearchRocksArgs)
    }

    private val binding by viewBinding(FragmentSearchRocksBinding::bind)

    /**
     * Lazy and shared, because setupViews, the load-state listener and the paging collector all
     * use this same adapter.
     */
    private val resultsAdapter by lazy { SearchResultsAdapter(SearchRecentSaver(viewModel)) }

    /** The query field's focus: gaining it counts as a search started, losing it hides the keyboard. */
    fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) viewModel.onSearchFocusGained() else hideKeyboard(view)
    }

    override fun setupViews() {
        super.setupViews()
        binding.toolbar.setupNavigation(this) {
            // Hides the keyboard before going back.
            onSearchFocusChanged(binding.searchInput, false)
            handleBack()
        }
        binding.popularGroupsList.layoutManager = LinearLayoutManager(requireContext())
        binding.popularGroupsList.adapter = PopularGroupsAdapter(SearchItemNavigator(this))
        binding.searchResultsList.layoutManager = LinearLayoutManager(requireContext())
        binding.searchResultsList.adapter = resultsAdapter
    }

    override fun setupListeners() {
        // A null editable becomes an empty query.
        binding.searchInput.doAfterTextChanged { viewModel.searchInput.value = it?.toString().orEmpty() }
        binding.searchInput.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) hideKeyboard(view)
            // Returns true only for the search action, consuming it; other actions keep their
            // default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        resultsAdapter.addLoadStateListener { states ->
            binding.progress.isVisible = states.refresh is LoadState.Loading
            // A failed page shows the error dialog once per failure.
            val error = (states.refresh as? LoadState.Error ?: states.append as? LoadState.Error)?.error
            val holder = viewModel.searchResultHolder
            // An error identical to the current or previous one is skipped, so load states re-sent
            // for the same failure do not open the dialog again.
            if (error != null && error !== holder.value.throwable && error !== holder.value.previousThrowable) {
                // The old throwable shifts to previousThrowable.
                holder.value = holder.value.copy(throwable = error, previousThrowable = holder.value.throwable)
            }
        }
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors stop when the view drops below STARTED and restart when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The field shows the view model's query: the saved one after recreation, ""
                    // after Back cleared it.
                    viewModel.searchInputFlow.collect { query ->
                        if (binding.searchInput.text.toString() != query.orEmpty()) {
                            // Text is set only when it differs, so the text watcher's write-back
                            // of the same query ends here instead of looping.
                            binding.searchInput.setText(query.orEmpty())
                        }
                    }
                }
                launch {
                    // The cast relies on setupViews having set a PopularGroupsAdapter.
                    viewModel.searchQueryState.collect {
                        (binding.popularGroupsList.adapter as PopularGroupsAdapter).submitList(it)
                    }
                }
                launch {
                    viewModel.searchState.collect { state ->
                        val searching = state is SearchResultsState.SearchPagingData
                        // Groups and results are exclusive: any state other than paging data shows
                        // the groups.
                        binding.popularGroupsList.isVisible = !searching
                        binding.searchResultsList.isVisible = searching
                        binding.resultsHeader.isVisible = searching
                        if (state is SearchResultsState.SearchPagingData) {
                            binding.resultsHeader.bindText(state.searchHeaderText)
                        }
                    }
                }
                launch {
                    // collectLatest cancels a pending submitData when newer paging data arrives.
                    viewModel.pagingData.collectLatest { resultsAdapter.submitData(it) }
                }
                launch {
                    viewModel.searchResultFlow.collect { errorUi ->
                        val error = errorUi.throwable ?: return@collect
                        // The tag check keeps at most one error dialog in the child fragment
                        // manager.
                        if (childFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                            ErrorMessageDialogFragment().apply {
                                // The dialog receives the ErrorMessage name, not the throwable.
                                arguments = bundleOf("ErrorMessage" to ErrorMessage.fromThrowable(error).name)
                            }.show(childFragmentManager, "ErrorDialogFragment")
                        }
                        // Clearing throwable stops a repeat dialog on the next emission, and
                        // keeping this error as previousThrowable lets the listener's identity
                        // check skip it.
                        viewModel.searchResultHolder.value = errorUi.copy(throwable = null, previousThrowable = error)
                    }
                }
            }
        }
    }

}
