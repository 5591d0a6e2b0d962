/*
 * Hands a tapped history item to the view model's updateExpandedStates through the owning
 * fragment.
 */
package velvadex.result

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

internal class ItemActionHandler(private val fragment: VelvaDexInResultFragment) : (CyvaVexItemUi.History) -> Unit by { history ->

    fragment.viewModel.updateExpandedStates(history)
}
