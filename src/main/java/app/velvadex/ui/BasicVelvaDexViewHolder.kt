/*
 * Wraps an inflated binding as a RecyclerView holder, exposing it so callers can fill its views.
 */
package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileInfoV1HeaderBinding

internal class BasicVelvaDexViewHolder(
    val binding: ItemRockProfileInfoV1HeaderBinding
) : RecyclerView.ViewHolder(binding.root)
