/*
 * Screen state: Idle, or a Value holding the rock's collection entry, which may be null.
 */
package rock.identifier.features.rock_info.ui

import jalratec.RockInCollection

sealed class VelvaDexState {

    data object Idle : VelvaDexState()

    data class Value(
        val rockInCollection: RockInCollection?,
    ) : VelvaDexState()
}
