/*
 * Login result holding a token and a numeric exp; neither field may be missing or null.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rock.identifier.core.api.model.response.LoginResponse")
data class LoginResponse(val token: String, val exp: Long)
