/*
 * Exposes an inflated text-row binding as a RecyclerView holder with no behavior.
 */
package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileInfoV1TextBinding

internal class DividerViewHolder(
    val binding: ItemRockProfileInfoV1TextBinding
) : RecyclerView.ViewHolder(binding.root)
