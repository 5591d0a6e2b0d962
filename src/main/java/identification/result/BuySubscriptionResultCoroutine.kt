/*
 * After a subscription purchase, adds the rock to the collection given in the screen arguments, or
 * does nothing when none was given.
 */
package identification.result

import rock.identifier.features.identification.ui.result.IdentificationResultViewModel

class BuySubscriptionResultCoroutine(private val viewModel: IdentificationResultViewModel) {

	suspend operator fun invoke() {
		viewModel.args.collectionLocalIdToAdd?.let { viewModel.addRockToChosenCollection(it) }
	}

}
