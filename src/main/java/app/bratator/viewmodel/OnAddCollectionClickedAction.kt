/*
 * Handles a tap on add-collection. When the limit checker allows another collection, it reports
 * the creation event and opens the name dialog with no current name and IS_NEW_NAME set to true.
 * Otherwise it sends the command built for the ADD_COLLECTION_LIMIT subscription source.
 */
package app.bratator.viewmodel

import androidx.core.os.bundleOf
import results.CaptureMode
import rock.identifier.stone.gem.crystal.mineral.R

class OnAddCollectionClickedAction(private val viewModel: BrataTorTabViewModel) {
    suspend operator fun invoke() {
        if (viewModel.rockCollectionsLimitsInteractor.canAddNewCollection()) {
            viewModel.trackerRockCollectionAnalyticEvents.onNewCollectionCreate()
            viewModel.navigate(
                action = R.id.action_mainFragment_to_rockCollectionNameDialogFragment,
                args =
                    bundleOf(
                        "CURRENT_NAME" to null,
                        "IS_NEW_NAME" to true,
                    ),
            )
        } else {
            viewModel.sendCommand(
                viewModel.navigationToDynamicSubscriptionFactory.create(
                    source = CaptureMode.ADD_COLLECTION_LIMIT,
                ),
            )
        }
    }
}
