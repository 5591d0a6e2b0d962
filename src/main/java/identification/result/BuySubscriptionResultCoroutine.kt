package identification.result

import rock.identifier.features.identification.ui.result.RockIdentificationResultViewModel

class BuySubscriptionResultCoroutine(private val viewModel: RockIdentificationResultViewModel) {

	suspend operator fun invoke() {
		// collectionLocalId may be null here, and no added event is sent afterwards.
		viewModel.addRockToChosenCollection(viewModel.args.collectionLocalId)
	}

}
