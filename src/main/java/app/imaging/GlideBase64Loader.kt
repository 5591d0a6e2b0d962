/*
 * Loads an image URI through Glide as a bitmap, crops it to a centered square, compresses it and
 * returns the bytes as an unwrapped Base64 string. Any failure is logged and yields null.
 */
package app.imaging

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import app.crop.CompressionParams
import app.imageutil.centerCropSquare
import app.imageutil.compressBitmap
import app.logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import java.io.Serializable

class GlideBase64Loader(val context: Context): Base64Loader {

    override fun encodeToBase64(path: String, compressionParams: CompressionParams): Serializable? {
        return runCatching {

            val future = loadBitmap(path)
            val bytes = try {
                // future.get() blocks the calling thread until Glide delivers the bitmap.
                val bitmap = centerCropSquare(future.get())
                val result = compressBitmap(bitmap, compressionParams, 100)
                bitmap.recycle()
                result
            } finally {
                // Runs whether cropping and compression succeeded or threw, so the Glide request
                // is released before encoding or logging.
                Glide.with(context).clear(future)
            }
            Base64.encodeToString(bytes, Base64.NO_WRAP)

        }.onFailure {
            Logger.error(it)
        }.getOrNull()
    }

    fun loadBitmap(path: String): FutureTarget<Bitmap> {

        val imageUrl = path

        val future = Glide.with(context)
            .asBitmap()
            .load(Uri.parse(imageUrl))
            .submit()

        return future
    }
}
