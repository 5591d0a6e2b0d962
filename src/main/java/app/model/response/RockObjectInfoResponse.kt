/*
 * Holds decoded rock details: content items, a URL string and an article, each of which may be
 * null.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is renamed here, so the JSON keys must match the camelCase names, such as urlInfo.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.response.RockObjectInfoResponse")
data class RockObjectInfoResponse(
    val content: List<ContentV1ItemResponse>?,
    val urlInfo: String?,
    val article: MineralPayload?
)
