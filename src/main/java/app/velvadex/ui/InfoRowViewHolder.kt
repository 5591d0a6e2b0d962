package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileInfoRowBinding

/**
 * Holds only the binding; no listeners are attached here.
 */
internal class InfoRowViewHolder(
    val binding: ItemRockProfileInfoRowBinding
) : RecyclerView.ViewHolder(binding.root)
