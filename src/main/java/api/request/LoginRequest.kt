/*
 * Serializable request body that carries a single fbToken string.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    @SerialName("fbToken")
    val fbToken: String,
)
