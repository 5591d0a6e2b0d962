/*
 * Serializable request body carrying raw image bytes with a name and a media type.
 */
package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CompressedImageRequest(
    @SerialName("data")
    val data: ByteArray,
    @SerialName("name")
    val name: String,
    @SerialName("mediaType")
    val mediaType: String,
)
