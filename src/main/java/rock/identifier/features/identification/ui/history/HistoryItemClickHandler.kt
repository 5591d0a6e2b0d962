/*
 * Turns a click on a history card into navigation. It is passed to the adapter as the click
 * callback and asks the view model to open the result screen with the item's id under
 * "TrackingId".
 */
package rock.identifier.features.identification.ui.history

import androidx.core.os.bundleOf
import rock.identifier.stone.gem.crystal.mineral.R

class HistoryItemClickHandler(
        private val viewModel: RockIdentificationsHistoryViewModel
) : (HistoryItemUi.Identification) -> Unit {

    override fun invoke(item: HistoryItemUi.Identification) {
        viewModel.navigate(
                R.id.action_rockIdentificationsHistoryFragment_to_rockIdentificationHistoryResultFragment,
                bundleOf(
                        "TrackingId" to item.id
                )
        )
    }
}
