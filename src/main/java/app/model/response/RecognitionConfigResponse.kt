package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of POST /recognizer2/config: how the photo must be encoded and uploaded. */
@Serializable
data class RecognitionConfigResponse(
    val width: Int,
    val height: Int,
    val format: Format,
    val alpha: Boolean? = null,
    val progressive: Boolean,
    val optimized: Boolean,
    val android: Android? = null,
    val crop: Crop? = null,
) {

    @Serializable
    enum class Format { JPG, WEBP }

    /**
     * Android-only encoder settings; [level] is the warm-up/parallelism level (the fragment count);
     * [maxSize], [threads], [enabled]: the full-size image upload.
     */
    @Serializable
    data class Android(
        val quality: Int,
        val useGpu: Boolean,
        val level: Int,
        val maxSize: Int = 960,
        val threads: Int = 1,
        val enabled: Boolean = false,
    )

    @Serializable
    data class Crop(
        val width: Int,
        val height: Int,
    )

    /** Keys of a 415 answer body. */
    enum class CameraModel(val key: String) {
        UNSUPPORTED("unsupported"),
    }
}
