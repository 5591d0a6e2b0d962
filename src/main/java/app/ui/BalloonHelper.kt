/*
 * Shows a color description in a tooltip balloon next to an anchor view inside a Fragment. Local
 * helpers turn dp into rounded pixels using system display metrics. The balloon has fixed styling,
 * follows the fragment's view lifecycle, and opens below the anchor when the anchor is near the
 * top of the window, otherwise above it.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt
import rock.identifier.stone.gem.crystal.mineral.R

private fun round(value: Float): Int = value.roundToInt()

/**
 * Density comes from system metrics, so at density 2.0, 10dp gives 20f, which rounds to 20 px.
 */
private fun dp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

fun Fragment.showColorBalloon(anchorView: View, colorDescription: String?) {
    // Null or empty text shows no balloon.
    if (colorDescription.isNullOrEmpty()) return

    val location = IntArray(2)
    anchorView.getLocationInWindow(location)
    // Only the vertical position in the window is used, to choose a side.
    val y = location[1]

    val context = requireContext()
    val owner = viewLifecycleOwner
    val builder = Balloon.Builder(context).apply {
        text = colorDescription
        paddingLeft = round(dp(10f))
        paddingRight = round(dp(10f))
        paddingTop = round(dp(4f))
        paddingBottom = round(dp(4f))
        marginLeft = round(dp(16f))
        marginRight = round(dp(16f))
        textColor = context.getColor( R.color.white)
        textSize = 13f
        textTypefaceObject = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        backgroundColor = context.getColor( R.color.rock_profile_info_color_tip)
        cornerRadius = dp(10f)
        arrowSize = round(dp(6f))
        arrowBottomPadding = context.resources.getDimensionPixelSize(R.dimen.rock_balloon_arrow_bottom_padding)
        arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
        isVisibleArrow = true
        elevation = dp(4f)
        lifecycleOwner = owner
    }
    val balloon = builder.build()

    // At density 3.0 this is 600 px, so an anchor at y=500 gets the balloon below it.
    val balloonHeight = dp(200f)
    if (y < balloonHeight) {
        // Posting shows the balloon later on the anchor's UI queue; the 4dp offset moves it down,
        // and the negated offset in the other branch moves it up.
        anchorView.post { balloon.showAlignBottom(anchorView, 0, round(dp(4f))) }
    } else {
        anchorView.post { balloon.showAlignTop(anchorView, 0, -round(dp(4f))) }
    }
}
