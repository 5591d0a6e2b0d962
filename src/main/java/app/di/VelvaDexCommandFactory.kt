package app.di

import app.dialog2.NavCommand
import java.util.UUID
import results.NavigationToVelvaDexFactory
import results.RockKind
import rock.identifier.features.rock_info.ui.VelvaDexFragment
import rock.identifier.stone.gem.crystal.mineral.R

class VelvaDexCommandFactory : NavigationToVelvaDexFactory {
    /**
     * At most one of the two collection ids is set: rockInCollectionLocalId is always null here.
     */
    override fun create(
        serverObjectId: String,
        rockKind: RockKind,
        collectionLocalIdToAdd: UUID?
    ): NavCommand.To {
        // Only collectionLocalIdToAdd carries the caller's id, and it may be null.
        val args = VelvaDexFragment.newInstance(
            rockServerObjectId = serverObjectId,
            rockInCollectionLocalId = null,
            collectionLocalIdToAdd = collectionLocalIdToAdd,
            source = rockKind
        )
        return NavCommand.To(R.id.action_global_to_velvaDexFragment, args)
    }

    /**
     * The reverse of the other create: the item id goes in rockInCollectionLocalId and the source
     * is fixed to COLLECTIONS.
     */
    override fun create(
        rockInCollectionLocalId: UUID,
        serverObjectId: String
    ): NavCommand.To {
        val args = VelvaDexFragment.newInstance(
            rockServerObjectId = serverObjectId,
            rockInCollectionLocalId = rockInCollectionLocalId,
            collectionLocalIdToAdd = null,
            source = RockKind.COLLECTIONS
        )
        return NavCommand.To(R.id.action_global_to_velvaDexFragment, args)
    }
}
