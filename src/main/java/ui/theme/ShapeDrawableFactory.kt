package ui.theme

import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import rock.identifier.stone.gem.crystal.mineral.R
import `in`.dpToPx

internal fun createBackgroundShape(context: Context): MaterialShapeDrawable {
    // A 32 dp radius in pixels on the two top corners; the bottom corners stay square.
    val cornerRadius = 32.dpToPx

    val builder = ShapeAppearanceModel.builder()
        .setTopLeftCornerSize(cornerRadius)
        .setTopRightCornerSize(cornerRadius)
        .setBottomLeftCornerSize(0f)
        .setBottomRightCornerSize(0f)

    // ColorStateList.valueOf uses the one color for every state.
    return MaterialShapeDrawable(builder.build()).apply {
        fillColor = ColorStateList.valueOf(
            context.getColor(R.color.surface_light_blue)
        )
    }
}
