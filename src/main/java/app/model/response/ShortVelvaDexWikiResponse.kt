/*
 * Holds a short wiki entry of id, type, image and name, listed as results in a recognition-history
 * entry; null defaults let absent keys decode.
 */
package app.model.response

import app.model.RockType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.ShortVelvaDexWikiResponse")
data class ShortVelvaDexWikiResponse(
    val id: String? = null,
    val type: RockType? = null,
    val image: String? = null,
    val name: String? = null,
) {
    companion object
}
