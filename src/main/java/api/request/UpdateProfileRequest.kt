/*
 * Matches the no-avatar request but adds a nullable avatar string; any of the three fields may be
 * null.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.request.UpdateProfileRequest")
data class UpdateProfileRequest(
    val name: String?,
    val avatar: String?,
    val profile: ProfileRequest?
)
