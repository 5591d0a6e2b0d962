package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.RockInfoRowBinding
import rock.identifier.core.ui.view.CollapsingTextView
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.History
import rock.identifier.stone.gem.crystal.mineral.R

internal class HistoryViewHolder(
    val binding: RockInfoRowBinding,
    onHistoryClicked: (History) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be assigned on bind before any click, or reading it throws IllegalStateException.
     */
    var itemModel: History by Delegates.notNull()

    init {
        binding.apply {
            // This holder only shows history, so the title is set once, not per bind.
            binding.title.setText(R.string.rock_profile_history_title)
            root.setOnClickListener {
                // The flag is flipped before the view changes, so the read-more button and the
                // callback both see the new state.
                itemModel = itemModel.copy(expanded = !itemModel.expanded)
                CollapsingTextView.toggle(collapsingText)
                readMoreBtn.setReadMoreState(itemModel.expanded)
                onHistoryClicked(itemModel)
            }
        }
    }
}
