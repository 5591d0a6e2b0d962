/*
 * Serializable request body with one email, which may be null.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileRequest(
    @SerialName("email")
    val email: String?,
)
