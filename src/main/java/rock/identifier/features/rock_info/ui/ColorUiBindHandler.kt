/*
 * Shows a colour's description in a balloon anchored to the tapped view, via the owning fragment.
 */
package rock.identifier.features.rock_info.ui

import android.view.View
import app.ui.showColorBalloon
import app.velvadex.RockColorUi

internal class ColorUiBindHandler(
    private val fragment: VelvaDexFragment,
) : (View, RockColorUi) -> Unit {

    override fun invoke(view: View, colorUi: RockColorUi) {
        fragment.showColorBalloon(view, colorUi.colorDescription)
    }
}
