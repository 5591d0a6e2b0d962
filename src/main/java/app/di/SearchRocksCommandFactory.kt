/*
 * Builds the navigation command that opens the rock search screen. The action source and optional
 * collection id travel as one SearchRocksArgs value in the bundle. Any shared-element transition
 * extras pass through to the command unchanged.
 */
package app.di

import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import app.dialog2.NavCommand
import java.util.UUID
import results.ActionSource
import results.SearchRocksNavigationCommandFactory
import rock.identifier.stone.gem.crystal.mineral.R
import search2.SearchRocksArgs

class SearchRocksCommandFactory : SearchRocksNavigationCommandFactory {
    override fun create(
        source: ActionSource,
        collectionLocalIdToAdd: UUID?,
        extras: FragmentNavigator.Extras?
    ): NavCommand.To {
        // Both values are wrapped under one key; collectionLocalIdToAdd may be null.
        val args = bundleOf(
            "SearchRocksArgs" to SearchRocksArgs(
                source, collectionLocalIdToAdd
            )
        )
        // extras may be null, in which case the command carries no transition extras.
        return NavCommand.To(
            action = R.id.action_global_to_searchRocksFragment,
            args = args,
            extras = extras
        )
    }
}
