/*
 * Builds a background drawable shaped as a rectangle with rounded top corners and square bottom
 * corners, filled with the surface_light_blue color. All four edges use the plain EdgeTreatment,
 * so every side stays a straight line.
 */
package ui.theme

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import rock.identifier.stone.gem.crystal.mineral.R
import `in`.dpToPx

internal fun createBackgroundShape(context: Context): MaterialShapeDrawable {
    // A 32 dp radius in pixels for the two top corners; the bottom corners get 0.
    val cornerRadius = 32.dpToPx

    val topEdge = EdgeTreatment()
    val bottomEdge = EdgeTreatment()
    val leftEdge = EdgeTreatment()
    val rightEdge = EdgeTreatment()

    val zeroCornerBL = AbsoluteCornerSize(0f)
    val zeroCornerBR = AbsoluteCornerSize(0f)
    val topLeftCorner = AbsoluteCornerSize(cornerRadius)
    val topRightCorner = AbsoluteCornerSize(cornerRadius)

    // The top corners get rounded treatments. The bottom ones use the base CornerTreatment, which
    // with a size of 0 gives a sharp corner.
    val cornerTreatmentA = RoundedCornerTreatment()
    val cornerTreatmentB = RoundedCornerTreatment()
    val cornerTreatmentC = CornerTreatment()
    val cornerTreatmentD = CornerTreatment()

    val builder = ShapeAppearanceModel.builder().apply {
        setTopEdge(topEdge)
        setBottomEdge(bottomEdge)
        setLeftEdge(leftEdge)
        setRightEdge(rightEdge)

        // Size and treatment are set separately: the treatment gives a corner its form and the
        // size gives its radius, so each corner needs both.
        setTopLeftCornerSize(topLeftCorner)
        setTopRightCornerSize(topRightCorner)
        setBottomLeftCornerSize(zeroCornerBL)
        setBottomRightCornerSize(zeroCornerBR)
        setTopLeftCorner(cornerTreatmentA)
        setTopRightCorner(cornerTreatmentB)
        setBottomRightCorner(cornerTreatmentC)
        setBottomLeftCorner(cornerTreatmentD)
    }.build()

    // The ColorStateList holds a single color, so the fill stays the same in every view state.
    return MaterialShapeDrawable(builder).apply {
        fillColor = (
            ColorStateList.valueOf(
                context.getColor(R.color.surface_light_blue)
            )
        )
    }

}
