/*
 * After a subscription result, calls trackCollectionType with the args' target collection id,
 * returning early when that id is null.
 */
package app.velvadex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import rock.identifier.features.rock_info.ui.VelvaDexViewModel

internal fun VelvaDexViewModel.onBuySubscriptionResult() {
    viewModelScope.launch {
        trackCollectionType(args.collectionLocalIdToAdd ?: return@launch)
    }
}
