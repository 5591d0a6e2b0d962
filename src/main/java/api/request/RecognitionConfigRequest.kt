/*
 * Describes a device-configuration request: nullable net and cpu values, a make defaulting to
 * "Android", optional marker and version, and a list of camera width/height pairs.
 */
package api.request

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("rock.identifier.core.api.model.request.RecognitionConfigRequest")
data class RecognitionConfigRequest(
    val net: Long?,
    val cpu: Long?,
    @EncodeDefault
    val make: String = "Android",
    @EncodeDefault
    val marker: String? = null,
    @EncodeDefault
    val version: String? = null,
    @EncodeDefault
    val camera: List<CameraResolutionRequest>? = null,
) {
    @Serializable
    @SerialName("rock.identifier.core.api.model.request.RecognitionConfigRequest.CameraResolutionRequest")
    data class CameraResolutionRequest(
        val width: Int,
        val height: Int,
    )

    companion object
}
