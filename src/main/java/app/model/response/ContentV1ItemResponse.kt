/*
 * Holds a content item's header and text; with no defaults, both keys are required, though either
 * may be null.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.ContentV1ItemResponse")
data class ContentV1ItemResponse(
    val header: String?,
    val text: String?,
)
