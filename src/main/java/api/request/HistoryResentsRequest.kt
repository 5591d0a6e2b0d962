/*
 * Serializable request body with one nullable Long, sent under the key after.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class HistoryResentsRequest(
    @SerialName("after")
    val after: Long?,
)
