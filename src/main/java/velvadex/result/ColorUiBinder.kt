package velvadex.result

import android.view.View
import app.velvadex.RockColorUi
import app.ui.showColorBalloon

/**
 * Shows a color balloon anchored to the tapped view, with that color's description text, from the
 * result fragment.
 */
internal class ColorUiBinder(private val fragment: VelvaDexInResultFragment) : (View, RockColorUi) -> Unit by { view, colorUi ->

    fragment.showColorBalloon(
        anchorView = view,
        colorDescription = colorUi.colorDescription
    )
}
