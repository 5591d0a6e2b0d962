package velvadex.result

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Passes the tapped interesting-facts item to updateExpandedStates.
 */
private class MediaActionHandler(private val fragment: VelvaDexInResultFragment) : (VelvaDexItem.InterestingFacts) -> Unit by { interestingFacts ->

    fragment.viewModel3.updateExpandedStates(interestingFacts)
}
