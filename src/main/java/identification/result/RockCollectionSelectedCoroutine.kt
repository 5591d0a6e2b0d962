/*
 * Adds the rock to the collection the user picked, then waits 600 ms before showing the
 * confirmation snackbar, the same order as the add path in AddToCollectionClickedCoroutine.
 */
package identification.result

import camera.capture.SnackBarMessageUi
import kotlinx.coroutines.delay
import java.util.UUID
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel

class RockCollectionSelectedCoroutine(
	private val viewModel: IdentificationResultViewModel,
	private val collectionId: UUID
) {

	suspend operator fun invoke() {
		viewModel.addRockToChosenCollection(collectionId)
		delay(600)
		viewModel.eventQueue.showSnackBar(SnackBarMessageUi.ROCK_ADDED_TO_COLLECTION)
	}

}
