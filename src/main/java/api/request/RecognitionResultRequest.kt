package api.request

import api.model.RecognitionBackend
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serial name apart from this package, so moving or renaming the class
 * leaves it unchanged.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.request.RecognitionResultRequest")
data class RecognitionResultRequest(
    val fragments: Int,
    val sharpness: Double?,
    val brightness: Double?,
    val lang: RecognitionBackend,
    val prem: Boolean,
    val droid: Boolean,
) {
    // Always sends English as the language and marks the request as coming from Android.
    constructor(
        fragments: Int,
        sharpness: Double?,
        brightness: Double?,
        prem: Boolean,
    ) : this(fragments, sharpness, brightness, RecognitionBackend.EN, prem, true)

    companion object
}
