package app.imaging

import app.crop.CompressionParams
import java.io.Serializable

/** Loads an image and encodes it, centre-cropped to a square, as Base64. */
interface Base64Loader {
    fun encodeToBase64(path: String, compressionParams: CompressionParams): Serializable?
}
