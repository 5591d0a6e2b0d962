package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileBasicRockInfoBinding

/**
 * Holds only the binding; no listeners are attached here.
 */
internal class BasicVelvaDexViewHolder(
    val binding: ItemRockProfileBasicRockInfoBinding
) : RecyclerView.ViewHolder(binding.root)
