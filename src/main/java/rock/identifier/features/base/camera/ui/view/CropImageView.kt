package rock.identifier.features.base.camera.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The crop screen's image: the photo scaled to cover a centred square frame, the frame drawn over
 * it. [cropRegion] is the frame in the loaded image's pixels ([originalImageSize]).
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /** Smallest side in image pixels the frame may cover. */
    var minCropSide: Int = 0

    /** A transformation to restore once the image is shown (saved when the screen stopped). */
    var savedMatrix: Matrix? = null

    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4f
    }

    init {
        scaleType = ScaleType.MATRIX
    }

    val currentTransformationMatrix: Matrix
        get() = Matrix(imageMatrix)

    val viewSize: Size?
        get() = if (width > 0 && height > 0) Size(width, height) else null

    /** The square frame in view coordinates. */
    val viewCropRegion: Rect?
        get() {
            val size = viewSize ?: return null
            val side = min(size.width, size.height)
            val left = (size.width - side) / 2
            val top = (size.height - side) / 2
            return Rect(left, top, left + side, top + side)
        }

    val sourceImage: Drawable?
        get() = drawable

    val originalImageSize: Size
        get() = Size(drawable?.intrinsicWidth ?: 0, drawable?.intrinsicHeight ?: 0)

    /** The frame mapped into image pixels, kept square and inside the image. */
    val cropRegion: Rect
        get() {
            val frame = RectF(viewCropRegion ?: Rect())
            val inverse = Matrix()
            imageMatrix.invert(inverse)
            inverse.mapRect(frame)
            val image = originalImageSize
            val side = min(min(frame.width(), frame.height()).roundToInt(), min(image.width, image.height))
            val left = frame.left.roundToInt().coerceIn(0, max(0, image.width - side))
            val top = frame.top.roundToInt().coerceIn(0, max(0, image.height - side))
            return Rect(left, top, left + side, top + side)
        }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    /** Scales the image to cover the frame, centred, or restores [savedMatrix]. */
    private fun fitImage() {
        val frame = viewCropRegion ?: return
        val image = originalImageSize
        if (image.width <= 0 || image.height <= 0) return
        savedMatrix?.let {
            imageMatrix = it
            savedMatrix = null
            return
        }
        val scale = max(frame.width().toFloat() / image.width, frame.height().toFloat() / image.height)
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(frame.exactCenterX() - image.width * scale / 2, frame.exactCenterY() - image.height * scale / 2)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        viewCropRegion?.let { canvas.drawRect(it, framePaint) }
    }
}
