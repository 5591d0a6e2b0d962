package api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Timings of one recognition, sent to POST /recognizer2/metric (timestamps in ms). */
@Serializable
data class MetricData(
    val quality: Int,
    val source: MetricSource,
    val flag: Boolean,
    val trackingTs: Long,
    val readyForUploadTs: Long,
    val elapsedTs: Long,
    val gotResultTs: Long,
    val wikiImageTs: Long,
    val totalTs: Long,
) {

    /** Where the photo came from. */
    @Serializable
    enum class MetricSource {
        @SerialName("camera")
        CAMERA,

        @SerialName("gallery")
        GALLERY,
    }
}
