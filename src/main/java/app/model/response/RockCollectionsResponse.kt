/*
 * Top-level collections response; both fields default to null, so a body missing either key still
 * decodes.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.RockCollectionsResponse")
data class RockCollectionsResponse(
    val data: RockCollectionsDataResponse? = null,
    val ts: String? = null
)
