package app.di

import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.NavCommand
import java.util.UUID
import results.ActionSource
import results.SearchRocksNavigation
import rock.identifier.stone.gem.crystal.mineral.R
import search2.SearchRocksArgs

class SearchRocksCommandFactory : SearchRocksNavigation {
    override fun searchRocks(
        source: ActionSource,
        collectionsLocalItemId: UUID?,
        extras: FragmentNavigator.Extras?
    ): NavCommand.NavigateTo {
        // Both values are wrapped under one key; collectionsLocalItemId may be null.
        val args = androidx.core.os.bundleOf(
            "SearchRocksArgs" to SearchRocksArgs(
                source, collectionsLocalItemId
            )
        )
        // The extras pass through untouched and may be null.
        return NavCommand.NavigateTo(
            action = R.id.action_global_to_searchRocksFragment,
            args = args,
            extras = extras
        )
    }
}
