/*
 * Collection entries in two cases. Saved and User share an id, preview images and a count. Only
 * User adds a display name and a mutable navigateToNewCollection flag, and the sealed type lets a
 * when cover both cases without else.
 */
package app.collection.model

import app.dialog2.ImageContent
import app.dialog2.UiText
import java.util.UUID

sealed class CollectionItem {

    abstract val localId: UUID
    abstract val rockPreviews: List<ImageContent>
    abstract val count: Int

    data class Saved(
        override val localId: UUID,
        override val rockPreviews: List<ImageContent>,
        override val count: Int,
    ) : CollectionItem()

    data class User(
        override val localId: UUID,
        override val rockPreviews: List<ImageContent>,
        override val count: Int,
        val name: UiText,
        var navigateToNewCollection: Boolean,
    ) : CollectionItem()
}
