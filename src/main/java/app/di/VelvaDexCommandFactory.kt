package app.di

import app.dialog2.NavCommand
import java.util.UUID
import results.VelvaDexNavigation
import results.RockKind
import rock.identifier.features.rock_info.ui.VelvaDexFragment
import rock.identifier.stone.gem.crystal.mineral.R

class VelvaDexCommandFactory : VelvaDexNavigation {
    /**
     * At most one of the two collection ids is set: collectionLocalId is always null here.
     */
    override fun velvaDex(
        rockServerObjectId: String,
        source: RockKind,
        collectionsLocalItemId: UUID?
    ): NavCommand.NavigateTo {
        // Only fromCollectionsLocalId carries the caller's id, and it may be null.
        val args = VelvaDexFragment.newInstance(
            rockServerObjectId = rockServerObjectId,
            collectionLocalId = null,
            fromCollectionsLocalId = collectionsLocalItemId,
            source = source
        )
        return NavCommand.NavigateTo(R.id.action_global_to_velvaDexFragment, args)
    }

    /**
     * The reverse of velvaDex: the item id goes in collectionLocalId and the source is fixed to
     * COLLECTIONS.
     */
    override fun velvaDexFromCollection(
        rockInCollectionLocalId: UUID,
        rockServerObjectId: String
    ): NavCommand.NavigateTo {
        val args = VelvaDexFragment.newInstance(
            rockServerObjectId = rockServerObjectId,
            collectionLocalId = rockInCollectionLocalId,
            fromCollectionsLocalId = null,
            source = RockKind.COLLECTIONS
        )
        return NavCommand.NavigateTo(R.id.action_global_to_velvaDexFragment, args)
    }
}
