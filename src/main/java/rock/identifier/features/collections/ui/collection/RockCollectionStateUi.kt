/*
 * Screen state for one collection; the defaults form the state shown before the collection loads,
 * and rocks stays null until then.
 */
package rock.identifier.features.collections.ui.collection

import app.dialog2.UiText

data class RockCollectionStateUi(
    val collectionName: UiText = UiText.Empty,
    val isUserCollection: Boolean = false,
    val hasOptionsMenu: Boolean = false,
    val isSelectionMode: Boolean = false,
    val rocks: List<RockCollectionItemState.Item>? = null
)
