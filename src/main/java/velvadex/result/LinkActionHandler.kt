/*
 * Routes a tapped usages item to updateExpandedStates on the fragment's view model.
 */
package velvadex.result

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

internal class LinkActionHandler(private val fragment: VelvaDexInResultFragment) : (CyvaVexItemUi.Usages) -> Unit by { usages ->

    fragment.viewModel.updateExpandedStates(usages)
}
