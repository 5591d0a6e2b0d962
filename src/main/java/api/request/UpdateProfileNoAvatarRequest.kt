/*
 * Defines a serializable request body with a nullable name and profile, registered under a fully
 * qualified serial name.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.request.UpdateProfileNoAvatarRequest")
data class UpdateProfileNoAvatarRequest(
    val name: String?,
    val profile: ProfileRequest?
)
