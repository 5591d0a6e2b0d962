package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.RockInfoRowBinding
import rock.identifier.core.ui.view.CollapsingTextView
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.DescriptionV2

internal class DescriptionViewHolder(
    val binding: RockInfoRowBinding,
    onDescriptionClicked: (DescriptionV2) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Must be assigned on bind before any click, or reading it throws IllegalStateException.
     */
    var itemModel: DescriptionV2 by Delegates.notNull()

    init {
        binding.apply {
            // Set once per holder; it reads itemModel at click time, so it follows rebinding.
            root.setOnClickListener {
                // The flag is flipped before the view changes, so the read-more button and the
                // callback both see the new state.
                itemModel = itemModel.copy(expanded = !itemModel.expanded)
                CollapsingTextView.toggle(collapsingText)
                readMoreBtn.setReadMoreState(itemModel.expanded)
                onDescriptionClicked(itemModel)
            }
        }
    }
}
