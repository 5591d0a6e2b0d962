package drawables

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import `in`.dpToPx

/**
 * A background in [color] whose first [roundedCorners] corners (top left, then top right) are
 * rounded by 32 dp; its interpolation squares them as the app bar collapses.
 */
fun createRoundedBackground(context: Context, @ColorRes color: Int, roundedCorners: Int): MaterialShapeDrawable {
    val radius = 32.dpToPx
    val shape = ShapeAppearanceModel.builder().apply {
        if (roundedCorners > 0) setTopLeftCorner(CornerFamily.ROUNDED, radius)
        if (roundedCorners > 1) setTopRightCorner(CornerFamily.ROUNDED, radius)
    }.build()
    return MaterialShapeDrawable(shape).apply {
        fillColor = ColorStateList.valueOf(context.getColor(color))
    }
}
