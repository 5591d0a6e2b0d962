package velvadex.result

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

/**
 * Passes a tapped occurrence item to updateExpandedStates, reaching the view model through the
 * fragment.
 */
internal class DetailActionHandler(private val fragment: VelvaDexInResultFragment) : (CyvaVexItemUi.Occurrence) -> Unit by { occurrences ->

    fragment.viewModel.updateExpandedStates(occurrences)
}
