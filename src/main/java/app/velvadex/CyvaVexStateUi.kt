package app.velvadex

import rock.identifier.features.rock_info.ui.VelvaDexItem

/**
 * Defaults to an empty list, so the profile shows no items until they are set.
 */
internal data class CyvaVexStateUi(
    val profileItems: List<VelvaDexItem> = emptyList()
)
