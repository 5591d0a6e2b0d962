package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileDividerBinding

/**
 * Holds only the binding; no listeners are attached here.
 */
internal class DividerViewHolder(
    val binding: ItemRockProfileDividerBinding
) : RecyclerView.ViewHolder(binding.root)
