/*
 * Top-level collections request body; data is nullable, so the payload may carry no collections
 * wrapper.
 */
package api.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("rock.identifier.core.api.model.request.RockCollectionsRequest")
data class RockCollectionsRequest(
    val data: RockCollectionsDataRequest?,
)
