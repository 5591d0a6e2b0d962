package app.di

import app.collections.items.CollectionItemFactory
import app.dialog2.ImageContent
import androidx.fragment.app.Fragment
import java.util.UUID
import velvadex.result.VelvaDexInResultArgs
import velvadex.result.VelvaDexInResultFragment

class VelvaDexFragmentFactory : CollectionItemFactory {
    override fun create(
        trackingId: Long,
        serverObjectId: String,
        collectionLocalIdToAdd: UUID?,
        userImage: ImageContent,
        fromHistory: Boolean,
        position: Int,
    ): Fragment =
        VelvaDexInResultFragment().apply {
            // Values are passed by position, so their order must stay in line with the
            // VelvaDexInResultArgs constructor. Readers must use the same key string.
            arguments = androidx.core.os.bundleOf(
                "VelvaDexInResultArgs" to VelvaDexInResultArgs(
                    trackingId,
                    serverObjectId,
                    collectionLocalIdToAdd,
                    userImage,
                    fromHistory,
                    position
                )
            )
        }
}
