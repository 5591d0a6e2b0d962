package velvadex.result

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Passes the tapped usages item to updateExpandedStates.
 */
private class LinkActionHandler(private val fragment: VelvaDexInResultFragment) : (VelvaDexItem.Usages) -> Unit by { usages ->

    fragment.viewModel3.updateExpandedStates(usages)
}
