/*
 * Geometry helpers: they map a rect back through an inverted matrix, take the shorter side, turn a
 * size into an origin rect, and fit a square inside image bounds.
 */
package app.imageutil

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size

fun mapRectInverse(matrix: Matrix, rect: Rect): RectF {
    val invertedMatrix = Matrix()
    // A singular matrix fails this check with IllegalStateException; otherwise mapRect yields the
    // axis-aligned bounds of the mapped rect.
    check(matrix.invert(invertedMatrix)) { "matrix cannot be inverted" }

    return RectF(rect).apply {
        invertedMatrix.mapRect(this)
    }
}

fun minSideOfRectF(rect: RectF): Float {
    return minOf(rect.width(), rect.height())
}

fun minSideOfRect(rect: Rect): Int {
    return minOf(rect.width(), rect.height())
}

fun minSideOfSize(size: Size): Int {
    return minOf(size.width, size.height)
}

fun sizeToRectF(size: Size): RectF {
    return RectF(
        0f + 0f,
        0f + 0f,
        size.width.toFloat() + 0f,
        size.height.toFloat() + 0f
    )
}

fun clampRectToImage(rectF: RectF, sizeInBoundary: Size): Rect {
    val rect = Rect().also {
        rectF.roundOut(it)
    }
    val left = rect.left.coerceAtLeast(0)
    val top = rect.top.coerceAtLeast(0)
    // Left and top are clamped at 0, but the side comes from the unclamped rect. For a rect
    // spanning 90..130 by 10..70 in a 100×100 image, the side 40 is cut to 10, giving Rect(90, 10,
    // 100, 20).
    var squareSide = minSideOfRect(rect)
    if (left + squareSide > sizeInBoundary.width) {
        squareSide = sizeInBoundary.width - left
    }
    if (top + squareSide > sizeInBoundary.height) {
        squareSide = sizeInBoundary.height - top
    }
    return Rect(left, top, left + squareSide, top + squareSide)
}
