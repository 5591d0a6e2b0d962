package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileTextBinding
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.History
import rock.identifier.stone.gem.crystal.mineral.R

internal class HistoryViewHolder(
    val binding: ItemRockProfileTextBinding,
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
            root.setOnClickListener { onHistoryClicked(itemModel) }
        }
    }
}
