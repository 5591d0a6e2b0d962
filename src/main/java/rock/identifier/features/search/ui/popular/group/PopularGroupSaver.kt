package rock.identifier.features.search.ui.popular.group

import search.popular.group.RocksPopularGroupViewModel
import results.RockKind
import search.ui2.SearchVelvaDexUi

/**
 * Lambda that opens the rock info screen for a popular-group result.
 *
 * Navigates to the rock info screen via the ViewModel's factory, with the rock
 * kind set to [RockKind.SEARCH].
 */
class PopularGroupSaver(
    private val viewModel: RocksPopularGroupViewModel,
) : (SearchVelvaDexUi) -> Unit {

    /** Sends a rock info navigation command for [item]. */
    override fun invoke(item: SearchVelvaDexUi) {
        // Same command as the search screen's saver, so results opened from a group behave like
        // direct search results.
        viewModel.sendCommand(
            viewModel.navigateToVelvaDexFactory.create(
                serverObjectId = item.serverObjectId,
                rockKind = RockKind.SEARCH,
                collectionLocalIdToAdd = viewModel.args.collectionLocalIdToAdd,
            ),
        )
    }
}
