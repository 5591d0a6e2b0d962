package app.di

import androidx.core.os.bundleOf
import app.collections.RockCollectionMovingArgs
import app.dialog2.NavCommand
import results.NavigationToRockCollectionSelectionFactory
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Opens the collection picker to add a rock; no rocks are being moved, so the moving args are
 * null.
 */
class RockCollectionSelectionCommandFactory : NavigationToRockCollectionSelectionFactory {
    override fun create(): NavCommand.To =
        NavCommand.To(
            action = R.id.action_global_to_rockCollectionSelectionBottomSheetDialogFragment,
            args = bundleOf("ROCKS_MOVING_ARGS" to (null as RockCollectionMovingArgs?)),
        )
}
