/*
 * Handles the add-to-collection tap on a coroutine in viewModelScope. With no target collection in
 * the args, it sends a navigation command to collection selection. Otherwise it asks the limits
 * interactor whether one rock fits, then either hands the id to onRockCollectionSelected or opens
 * the subscription screen in ADD_ROCK_TO_COLLECTION_LIMIT mode.
 */
package app.velvadex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import results.CaptureMode
import rock.identifier.features.rock_info.ui.VelvaDexViewModel

internal fun VelvaDexViewModel.onAddToCollectionClicked() {
    viewModelScope.launch {
        val collectionLocalId = args.collectionLocalIdToAdd

        if (collectionLocalId == null) {
            sendCommand(navigationToRockCollectionSelectionFactory.create())
        } else {
            if (rockCollectionsLimitsInteractor.canAddRocksToCollection(collectionLocalId, null, 1)) {
                onRockCollectionSelected(collectionLocalId)
            } else {
                sendCommand(
                    navigationToDynamicSubscriptionFactory.create(CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT)
                )
            }
        }
    }
}
