package velvadex.result

import android.view.View
import app.velvadex.RockColorUi
import app.ui.BalloonHelper

/**
 * Shows the color description in a balloon anchored to the tapped view.
 */
private class ColorUiBinder(private val fragment: VelvaDexInResultFragment) : (View, RockColorUi) -> Unit by { view, colorUi ->

    BalloonHelper.showColorBalloon(
        context = fragment,
        balloon = view,
        text = colorUi.colorDescription
    )
}
