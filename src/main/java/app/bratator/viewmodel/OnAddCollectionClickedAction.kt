package app.bratator.viewmodel

import results.CaptureMode
import rock.identifier.stone.gem.crystal.mineral.R

class OnAddCollectionClickedAction(private val viewModel: BrataTorTabViewModel) {
    suspend operator fun invoke() {
        // If this check fails, the subscription screen with ADD_COLLECTION_LIMIT opens instead of
        // the name dialog.
        if (viewModel.rockCollectionsLimitsInteractor.isReady()) {
            viewModel.trackerRockCollectionAnalyticEvents.trackAddCollectionClick()
            // A null current name plus IS_NEW_NAME true opens the dialog for a new collection.
            viewModel.navigate(
                directions = R.id.action_mainFragment_to_rockCollectionNameDialogFragment,
                bundle =
                    q1.e_2.a(
                        "CURRENT_NAME" to null,
                        "IS_NEW_NAME" to true,
                    ),
            )
        } else {
            viewModel.sendCommand(
                viewModel.navigationToDynamicSubscriptionFactory.createNavigation(
                    captureMode = CaptureMode.ADD_COLLECTION_LIMIT,
                ),
            )
        }
    }
}
