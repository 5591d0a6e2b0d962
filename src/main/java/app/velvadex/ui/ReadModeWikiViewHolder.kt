package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileReadModeWikiBinding

/**
 * Only stores the callback; it takes a String and is attached wherever the row is bound.
 */
internal class ReadModeWikiViewHolder(
    val binding: ItemRockProfileReadModeWikiBinding,
    val onReadModeWikiClicked: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root)
