/*
 * Holds a color row binding and the callback that ColorClickListener calls with the tapped view
 * and its color item.
 */
package app.velvadex.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.velvadex.RockColorUi
import databinding.ItemRockProfileGemologyColorInfoBinding

internal class ColorViewHolder(
    val binding: ItemRockProfileGemologyColorInfoBinding,
    val onColorClicked: (color: View, colorItem: RockColorUi) -> Unit
) : RecyclerView.ViewHolder(binding.root)
