/*
 * Wraps the list of collections found under the data key of the collections response.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.RockCollectionsDataResponse")
data class RockCollectionsDataResponse(
    val collections: List<RockCollectionResponse>
)
