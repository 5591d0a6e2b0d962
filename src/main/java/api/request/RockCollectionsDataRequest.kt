/*
 * Wraps the collection requests under a collections key, nested inside RockCollectionsRequest's
 * data field.
 */
package api.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("rock.identifier.core.api.model.request.RockCollectionsDataRequest")
data class RockCollectionsDataRequest(
    val collections: List<RockCollectionRequest>,
)
