/*
 * Models one row of the rock collection list: either an Empty placeholder or an Item with display
 * data, local and server ids and selection-mode flags.
 */
package rock.identifier.features.collections.ui.collection

import app.dialog2.ImageContent
import app.dialog2.UiText
import app.tags.BirthTag
import app.tags.ZodiacTag
import java.util.UUID

sealed class RockCollectionItemState {

    data object Empty : RockCollectionItemState()

    /**
     * The deletion path passes localId to the repository and reports it back.
     */
    data class Item(
        val localId: UUID,
        val name: UiText,
        val category: UiText,
        val zodiacTags: List<ZodiacTag>,
        val birthTags: List<BirthTag>,
        val image: ImageContent,
        val serverObjectId: String,
        val isSelectionMode: Boolean,
        val isSelected: Boolean
    ) : RockCollectionItemState()

}
