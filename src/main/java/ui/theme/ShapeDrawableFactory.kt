package ui.theme

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.shape.AbsoluteCornerSize as a_2
import com.google.android.material.shape.CornerTreatment as f_2
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable as g_2
import com.google.android.material.shape.EdgeTreatment as k_2
import com.google.android.material.shape.ShapeAppearanceModel
import rock.identifier.stone.gem.crystal.mineral.R
import `in`.dpToPx

internal fun createBackgroundShape(context: Context): g_2 {
    // A 32 dp radius in pixels for the two top corners; the bottom corners get 0.
    val cornerRadius = 32.dpToPx

    val topEdge = k_2()
    val bottomEdge = k_2()
    val leftEdge = k_2()
    val rightEdge = k_2()

    val zeroCornerBL = a_2(0f)
    val zeroCornerBR = a_2(0f)
    val topLeftCorner = a_2(cornerRadius)
    val topRightCorner = a_2(cornerRadius)

    val cornerTreatmentA = RoundedCornerTreatment()
    val cornerTreatmentB = RoundedCornerTreatment()
    val cornerTreatmentC = f_2()
    val cornerTreatmentD = f_2()

    val builder = ShapeAppearanceModel.builder().apply {
        setTopEdge(topEdge)
        setBottomEdge(bottomEdge)
        setLeftEdge(leftEdge)
        setRightEdge(rightEdge)

        setTopLeftCornerSize(topLeftCorner)
        setTopRightCornerSize(topRightCorner)
        setBottomLeftCornerSize(zeroCornerBL)
        setBottomRightCornerSize(zeroCornerBR)
        setTopLeftCorner(cornerTreatmentA)
        setTopRightCorner(cornerTreatmentB)
        setBottomRightCorner(cornerTreatmentC)
        setBottomLeftCorner(cornerTreatmentD)
    }.build()

    // ColorStateList.valueOf uses the one color for every state.
    return g_2(builder).apply {
        fillColor = (
            ColorStateList.valueOf(
                context.getColor(R.color.surface_light_blue)
            )
        )
    }

}
