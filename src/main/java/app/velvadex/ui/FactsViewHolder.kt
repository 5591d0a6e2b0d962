package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileTextBinding
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.InterestingFacts
import rock.identifier.stone.gem.crystal.mineral.R

internal class FactsViewHolder(
    val binding: ItemRockProfileTextBinding,
    onHistoryClicked: (InterestingFacts) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be assigned on bind before any click, or reading it throws IllegalStateException.
     */
    var itemModel: InterestingFacts by Delegates.notNull()

    init {
        binding.apply {
            // This holder only shows interesting facts, so the title and ellipsizing are set once.
            binding.title.setText(R.string.rock_profile_interesting_facts_title)
            binding.description.setEllipsizeLastLine(false)
            root.setOnClickListener { onHistoryClicked(itemModel) }
        }
    }
}
