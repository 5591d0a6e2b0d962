/*
 * Routes a tapped interesting-facts item, unchanged, to updateExpandedStates on the fragment's
 * view model.
 */
package velvadex.result

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

internal class MediaActionHandler(private val fragment: VelvaDexInResultFragment) : (CyvaVexItemUi.InterestingFacts) -> Unit by { interestingFacts ->

    fragment.viewModel.updateExpandedStates(interestingFacts)
}
