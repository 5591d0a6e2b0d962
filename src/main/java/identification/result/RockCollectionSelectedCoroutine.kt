package identification.result

import kotlinx.coroutines.delay
import java.util.UUID
import rock.identifier.features.identification.ui.result.RockIdentificationResultViewModel

class RockCollectionSelectedCoroutine(
	private val viewModel: RockIdentificationResultViewModel,
	private val collectionId: UUID
) {

	/**
	 * No limit check runs before this add, unlike AddToCollectionClickedCoroutine.
	 */
	suspend operator fun invoke() {
		viewModel.addRockToChosenCollection(collectionId)
		delay(600)
		viewModel.eventQueue.sendEvent(VideoViewModel.ROCK_ADDED_TO_COLLECTION)
	}

}
