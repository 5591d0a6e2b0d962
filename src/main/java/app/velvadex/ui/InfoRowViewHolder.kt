/*
 * Exposes an inflated gemology info-row binding as a RecyclerView holder, without behavior.
 */
package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileGemologyInfoBinding

internal class InfoRowViewHolder(
    val binding: ItemRockProfileGemologyInfoBinding
) : RecyclerView.ViewHolder(binding.root)
