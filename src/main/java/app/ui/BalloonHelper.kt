package app.ui

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import balloon.Balloon
import balloon.BalloonAlign
import balloon.BalloonPlacement
import balloon.PlacementTarget
import compat.ContextColors
import dimens.dpToPx
import app.navigation.BaseFragment
import numbers.DensityUtils
import rock.identifier.stone.gem.crystal.mineral.R
import app.lib.runnable.DispatchRunnable

/**
 * Converts with the system display metrics, not the fragment's context, so any per-context density
 * override is ignored.
 */
private fun dp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

/**
 * A null or empty description shows nothing.
 */
fun BaseFragment.showColorBalloon(anchorView: View, colorDescription: String?) {
    if (colorDescription.isNullOrEmpty()) return

    val location = IntArray(2)
    anchorView.getLocationInWindow(location)
    val y = location[1]

    val context = requireContext()
    val owner = viewLifecycleOwner
    val builder = Balloon.BalloonBuilder(context).apply {
        text = colorDescription
        paddingLeft = DensityUtils.round(dp(10f))
        paddingRight = DensityUtils.round(dp(10f))
        paddingTop = DensityUtils.round(dp(4f))
        paddingBottom = DensityUtils.round(dp(4f))
        marginLeft = DensityUtils.round(dp(16f))
        marginRight = DensityUtils.round(dp(16f))
        textColor = ContextColors.getColor(context, R.color.white)
        textSize = 13f
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        backgroundColor = ContextColors.getColor(context, R.color.rock_profile_info_color_tip)
        cornerRadius = DensityUtils.round(dp(10f))
        arrowSize = DensityUtils.round(dp(6f))
        arrowBottomPadding = context.resources.getDimensionPixelSize(R.dimen.rock_balloon_arrow_bottom_padding)
        arrowAlign = BalloonAlign.ALIGN_ANCHOR
        arrowVisible = true
        elevation = dp(4f)
        // The fragment's view lifecycle owner binds the balloon to the view, not to the fragment
        // instance.
        lifecycleOwner = owner
    }
    val balloon = Balloon(context, builder)

    val balloonHeight = dpToPx(200)
    // An anchor whose top is within 200dp of the window top gets the balloon below it, otherwise
    // above. At density 2 the threshold is 400px.
    if (y < balloonHeight) {
        val target = PlacementTarget(anchorView, BalloonPlacement.BOTTOM, 0, DensityUtils.round(dpToPx(4)))
        val anchor = target.anchor
        if (balloon.canShow(anchor)) {
            // Showing goes through the anchor's message queue instead of running inline.
            anchor.post(DispatchRunnable(balloon, anchor, target, 5))
        }
    } else {
        // The 4dp offset is negated here, mirroring the bottom placement.
        val target = PlacementTarget(anchorView, BalloonPlacement.TOP, 0, -DensityUtils.round(dpToPx(4)))
        val anchor = target.anchor
        if (balloon.canShow(anchor)) {
            anchor.post(DispatchRunnable(balloon, anchor, target, 5))
        }
    }
}
