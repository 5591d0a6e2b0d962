package velvadex.result

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Passes the tapped occurrences item to updateExpandedStates.
 */
private class DetailActionHandler(private val fragment: VelvaDexInResultFragment) : (VelvaDexItem.Occurrences) -> Unit by { occurrences ->

    fragment.viewModel3.updateExpandedStates(occurrences)
}
