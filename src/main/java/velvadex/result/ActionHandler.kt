package velvadex.result

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

/**
 * Hands a tapped description item to updateExpandedStates on the fragment's view model.
 */
internal class ActionHandler(private val fragment: VelvaDexInResultFragment) : (CyvaVexItemUi.DescriptionV2) -> Unit by { description ->

    fragment.viewModel.updateExpandedStates(description)
}
