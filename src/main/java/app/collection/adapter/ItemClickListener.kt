/*
 * Routes a tap on a collection row to the selection callback while the holder's bound item is in
 * selection mode, and to the plain item callback otherwise.
 */
package app.collection.adapter

import android.view.View
import rock.identifier.features.collections.ui.collection.RockCollectionItemState as RockInCollectionUi

class ItemClickListener(
    private val holder: RockInCollectionAdapter.RockInCollectionViewHolder,
    private val onItemSelectionClicked: (RockInCollectionUi.Item) -> Unit,
    private val onItemClicked: (RockInCollectionUi.Item) -> Unit,
) : View.OnClickListener {
    override fun onClick(view: View) = holder.run {
        when {
            itemModel.isSelectionMode -> onItemSelectionClicked(itemModel)
            else -> onItemClicked(itemModel)
        }
    }
}
