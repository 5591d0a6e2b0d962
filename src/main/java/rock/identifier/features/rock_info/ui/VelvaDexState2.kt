/*
 * Models the rock info screen as loading, failed with the thrown error, or content carrying two
 * rock images and the rock's info object.
 */
package rock.identifier.features.rock_info.ui

import jalratec.RockObjectInfo
import app.dialog2.ImageContent

sealed class VelvaDexState2 {
    data object Loading : VelvaDexState2()
    data class Error(val error: Throwable) : VelvaDexState2()

    data class Content(
        val rockImage: ImageContent,
        val rockUserImage: ImageContent,
        val velvaDex: RockObjectInfo,
    ) : VelvaDexState2()
}
