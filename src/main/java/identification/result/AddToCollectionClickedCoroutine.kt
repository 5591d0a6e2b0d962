/*
 * Handles the add-to-collection tap on the identification result. With no target collection in the
 * screen arguments it opens collection selection. Otherwise it checks the collection limit for one
 * rock, then either adds the rock or opens the subscription screen for that limit.
 */
package identification.result

import androidx.lifecycle.viewModelScope
import camera.capture.SnackBarMessageUi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import results.CaptureMode
import java.util.UUID
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel

class AddToCollectionClickedCoroutine(private val viewModel: IdentificationResultViewModel) {

	suspend operator fun invoke() {
		val collectionUuid = viewModel.args.collectionLocalIdToAdd
		if (collectionUuid == null) {
			viewModel.sendCommand(viewModel.collectionSelectionNavigation.create())
		} else {
			// Checks the collection limit before the rock is added
			val isUserAllowedToAddNewEntity = viewModel.rockCollectionsLimitsInteractor.canAddRocksToCollection(collectionUuid, null, 1)
			if (isUserAllowedToAddNewEntity) {
				// Launched in viewModelScope, so invoke returns without waiting for the add and
				// the pause, and the work is cancelled once the view model is cleared.
				viewModel.viewModelScope.launch {
					addRockToChosenCollection(collectionUuid)
				}
			} else {
				viewModel.sendCommand(
					viewModel.dynamicSubscriptionNavigation.create(
						CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT
					)
				)
			}
		}
	}

	private suspend fun addRockToChosenCollection(collectionUuid: UUID) {
		viewModel.addRockToChosenCollection(collectionUuid)
		// Waits 600 ms after the add before showing the snackbar.
		delay(600)
		viewModel.eventQueue.showSnackBar(SnackBarMessageUi.ROCK_ADDED_TO_COLLECTION)
	}
}
