package ui.theme

import android.content.Context
import android.content.res.ColorStateList
import g9.a_2
import g9.f_2
import g9.g_2
import g9.k_2
import g9.l_2
import rock.identifier.stone.gem.crystal.mineral.R
import util.dpToPx

internal fun createBackgroundShape(context: Context): g_2 {
    // A 32 dp radius in pixels. Only the corners set on e and f get it; g and h get 0.
    val cornerRadius = dpToPx(32)

    val topEdge = k_2()
    val bottomEdge = k_2()
    val leftEdge = k_2()
    val rightEdge = k_2()

    val zeroCornerBL = a_2(0f)
    val zeroCornerBR = a_2(0f)
    val topLeftCorner = a_2(cornerRadius)
    val topRightCorner = a_2(cornerRadius)

    val cornerTreatmentA = f_2()
    val cornerTreatmentB = f_2()
    val cornerTreatmentC = f_2()
    val cornerTreatmentD = f_2()

    val builder = l_2(0).apply {
        a = topEdge
        b = bottomEdge
        c = leftEdge
        d = rightEdge

        e = topLeftCorner
        f = topRightCorner
        g = zeroCornerBL
        h = zeroCornerBR
        i = cornerTreatmentA
        j = cornerTreatmentB
        k = cornerTreatmentC
        l = cornerTreatmentD
    }

    // ColorStateList.valueOf uses the one color for every state.
    return g_2(builder).apply {
        n(
            ColorStateList.valueOf(
                context.getColor(R.color.surface_light_blue)
            )
        )
    }

}
