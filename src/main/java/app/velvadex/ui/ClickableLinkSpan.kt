/*
 * A tap on this text span forwards the stored place to the owning holder's onPlaceClicked
 * callback.
 */
package app.velvadex.ui

import android.text.style.ClickableSpan
import android.view.View
import rock.identifier.features.rock_info.ui.RockOccurrenceUi
import holders.OccurrenceViewHolder

internal class ClickableLinkSpan(
    private val owner: OccurrenceViewHolder,
    private val linkTarget: RockOccurrenceUi.PlaceUi
) : ClickableSpan() {
    override fun onClick(widget: View) {
        owner.onPlaceClicked.invoke(linkTarget)
    }
}
