/*
 * Encodes Android bitmaps to WebP through a native library, which the object's initializer loads
 * once, on first access. A failed load is only logged and leaves the loaded flag false, so every
 * later encodeWebp call then throws IllegalStateException.
 */
package rock.identifier.core.utils.image

import android.graphics.Bitmap
import app.logging.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.measureTimeMillis

internal object NativeUtils {

    private val loaded = AtomicBoolean(false)

    init {
        val time = measureTimeMillis {
            try {
                System.loadLibrary("nativeutils")
                loaded.set(true)
            } catch (x : UnsatisfiedLinkError) {
                Logger.broadcaster.error("load nativeutils library failed", x)
            }
        }
        Logger.broadcaster.info("nativeutils library loaded in $time ms")
    }

    private external fun encodeWebpNative(bitmap: Bitmap, quality: Int, method: Int): ByteArray?

    @JvmStatic
    fun encodeWebp(bitmap: Bitmap, quality: Int): ByteArray {
        if (!loaded.get()) error("Native lib not loaded")
        // A quality outside 0..100 throws IllegalArgumentException, and a null native result
        // throws IllegalStateException.
        require(quality in 0..100)
        return encodeWebpNative(bitmap, quality, 2)
            ?: error("webp encoding failed")
    }
}
