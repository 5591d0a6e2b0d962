/*
 * Handles a tap on a collection card: it sends an open-collection analytics event unless the item
 * is a user collection flagged for post-creation navigation, then asks the tab fragment's view
 * model to navigate to the collection screen with the item's local id and the tapped card as
 * shared element.
 */
package rock.identifier.app.view.fragment.main.bratator

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigatorExtras
import collection.analytics.CollectionAnalytics
import app.collection.model.CollectionItem
import rock.identifier.features.collections.ui.collection.RockCollectionArgs
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Tap handler; the view handed on (the card) becomes the shared element under its transitionName.
 */
class BrataTorItemNavigator(private val tabFragment: BrataTorTabFragment) : (View?, CollectionItem) -> Unit {

    override fun invoke(view: View?, item: CollectionItem) {
        val extras = FragmentNavigatorExtras(view!! to view.transitionName)
        val vm = tabFragment.viewModel

        // A flagged user collection is opened once. The flag and vm.pendingCollectionId are
        // cleared, and no analytics event is sent for this open.
        if (item is CollectionItem.User && item.navigateToNewCollection) {
            item.navigateToNewCollection = false
            vm.pendingCollectionId = null
        } else {
            val type = when (item) {
                is CollectionItem.Saved -> CollectionAnalytics.CollectionType.SAVED
                is CollectionItem.User -> CollectionAnalytics.CollectionType.CUSTOM_COLLECTION
            }
            vm.trackerRockCollectionAnalyticEvents.onOpenCollectionButton(type)
        }

        // Both kinds of item store their arguments under the same "RockCollectionArgs" key and
        // differ only in the RockCollectionArgs subtype.
        val bundle = when (item) {
            is CollectionItem.Saved -> bundleOf("RockCollectionArgs" to RockCollectionArgs.Saved(item.localId))
            is CollectionItem.User -> bundleOf("RockCollectionArgs" to RockCollectionArgs.User(item.localId))
        }
        vm.navigate(R.id.action_mainFragment_to_rockCollectionFragment, bundle, extras = extras)
    }
}
