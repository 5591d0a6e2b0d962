/*
 * Builds the interesting-facts row: the title and text setup run once at creation, and each tap
 * flips the bound model's expanded flag, toggles the collapsing text, relabels the read-more
 * button and reports the updated model.
 */
package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.RockInfoRowBinding
import rock.identifier.core.ui.view.CollapsingTextView
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi.InterestingFacts
import rock.identifier.stone.gem.crystal.mineral.R

internal class FactsViewHolder(
    val binding: RockInfoRowBinding,
    onHistoryClicked: (InterestingFacts) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be assigned before the row can be tapped; Delegates.notNull throws
     * IllegalStateException when read unset.
     */
    var itemModel: InterestingFacts by Delegates.notNull()

    init {
        binding.apply {
            binding.title.setText(R.string.rock_profile_interesting_facts_title)
            binding.collapsingText.ellipsizeLastLine = false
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
