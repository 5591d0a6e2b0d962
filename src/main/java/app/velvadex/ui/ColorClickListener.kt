/*
 * Forwards a click to the holder's onColorClicked callback, passing the clicked view and the color
 * captured at construction.
 */
package app.velvadex.ui

import android.view.View
import app.velvadex.RockColorUi

internal class ColorClickListener(
    private val holder: ColorViewHolder,
    private val colorItem: RockColorUi
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.onColorClicked.invoke(view, colorItem)
    }
}
