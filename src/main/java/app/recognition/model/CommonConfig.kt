package app.recognition.model

/**
 * Recognition config answered by the server for one recognition: how the photo is encoded and
 * uploaded. The Android block carries the encoder quality, the fragment count ([level]) and the
 * full-size upload settings.
 */
data class CommonConfig(
    val width: Int,
    val height: Int,
    val format: ImageFormat,
    val alpha: Boolean,
    val progressive: Boolean,
    val optimized: Boolean,
    val platformConfig: PlatformConfig,
    val crop: CropSize?,
) {
    enum class ImageFormat { JPEG, WEBP }

    sealed class PlatformConfig {
        /** [maxSize]: side of the full-size image; [threads]/[enabled]: its background upload. */
        data class AndroidConfig(
            val quality: Int,
            val useGpu: Boolean,
            val level: Int,
            val maxSize: Int,
            val threads: Int,
            val enabled: Boolean,
        ) : PlatformConfig()

        data object NoPlatform : PlatformConfig()
    }

    data class CropSize(val width: Int, val height: Int)
}
