package app.imaging

import android.util.Size
import app.crop.ImageSource

/**
 * Reads the pixel size of an image without decoding its pixels.
 */
interface ImageSizeUtils {
    fun readSizeFromPath(path: String): Size

    fun readSize(decodeSource: ImageSource.Filepath): Size
}
