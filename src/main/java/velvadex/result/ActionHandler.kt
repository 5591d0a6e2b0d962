package velvadex.result

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Passes the tapped description item to updateExpandedStates.
 */
private class ActionHandler(private val fragment: VelvaDexInResultFragment) : (VelvaDexItem.DescriptionV2) -> Unit by { description ->

    fragment.viewModel3.updateExpandedStates(description)
}
