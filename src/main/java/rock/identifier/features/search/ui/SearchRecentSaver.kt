package rock.identifier.features.search.ui

import results.RockKind
import search.ui2.SearchVelvaDexUi
import search2.SearchRocksViewModel

/**
 * Lambda that opens the rock info screen for a search result.
 *
 * Builds the navigation command through [SearchRocksViewModel.navigateToVelvaDexFactory]
 * and hands it to the ViewModel.
 */
class SearchRecentSaver(
    private val viewModel: SearchRocksViewModel,
) : (SearchVelvaDexUi) -> Unit {

    /** Sends a rock info navigation command for [item] with the rock kind set to [RockKind.SEARCH]. */
    override fun invoke(item: SearchVelvaDexUi) {
        // RockKind.SEARCH is always sent, and any collection id the screen was opened with passes
        // through to rock info.
        viewModel.sendCommand(
            viewModel.navigateToVelvaDexFactory.create(
                serverObjectId = item.serverObjectId,
                rockKind = RockKind.SEARCH,
                collectionLocalIdToAdd = viewModel.args.collectionLocalIdToAdd,
            ),
        )
    }
}
