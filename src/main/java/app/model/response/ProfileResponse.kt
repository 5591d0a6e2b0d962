/*
 * Profile payload whose name, avatar and nested profile all default to null, so any of them may be
 * absent.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.ProfileResponse")
data class ProfileResponse(
    val name: String? = null,
    val avatar: String? = null,
    val profile: Profile? = null
) {

    /**
     * The email sits one level down, so callers read it through a possibly null profile.
     */
    @Serializable
    @SerialName("rock.identifier.core.api.model.response.ProfileResponse.Profile")
    data class Profile(
        val email: String? = null
    )
}
