/*
 * Immutable screen state holding the list of profile items, empty by default.
 */
package app.velvadex

import rock.identifier.features.rock_info.ui.CyvaVexItemUi

data class CyvaVexStateUi(
    val profileItems: List<CyvaVexItemUi> = emptyList()
)
