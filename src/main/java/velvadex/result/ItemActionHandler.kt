package velvadex.result

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Passes the tapped history item to updateExpandedStates.
 */
private class ItemActionHandler(private val fragment: VelvaDexInResultFragment) : (VelvaDexItem.History) -> Unit by { history ->

    fragment.viewModel3.updateExpandedStates(history)
}
