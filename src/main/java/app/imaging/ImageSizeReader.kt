/*
 * Reads an image file's stored width and height by decoding only its header bounds, so no pixel
 * memory is allocated and EXIF orientation is not applied.
 */
package app.imaging

import android.graphics.BitmapFactory
import android.util.Size
import app.crop.ImageSource

class ImageSizeReader: ImageSizeUtils {

    override fun readSizeFromPath(path: String) = readSize(ImageSource.Filepath(path))

    override fun readSize(decodeSource: ImageSource.Filepath): Size {
        val dims = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(decodeSource.filepath, dims)
        return Size(dims.outWidth, dims.outHeight)
    }
}
