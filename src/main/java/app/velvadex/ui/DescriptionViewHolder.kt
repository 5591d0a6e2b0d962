package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileTextBinding
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.DescriptionV2

internal class DescriptionViewHolder(
    val binding: ItemRockProfileTextBinding,
    onDescriptionClicked: (DescriptionV2) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Must be assigned on bind before any click, or reading it throws IllegalStateException.
     */
    var itemModel: DescriptionV2 by Delegates.notNull()

    init {
        binding.apply {
            // Set once per holder; it reads itemModel at click time, so it follows rebinding.
            root.setOnClickListener { onDescriptionClicked(itemModel) }
        }
    }
}
