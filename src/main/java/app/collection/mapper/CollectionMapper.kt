/*
 * Turns stored rock collections into list items for the collections screen. At most one Saved item
 * comes first, followed by user collections that are not deleted. Each item carries a count and up
 * to five preview images taken from the collection's valid rocks. The selected collection id
 * decides which user item asks for navigation.
 */
package app.collection.mapper

import app.collection.model.CollectionItem
import app.ui.toImageContent
import collection.RockSortComparator
import `in`.toUiText
import jalratec.RockCollection
import jalratec.RockInCollection
import java.util.UUID

// Preview images of at most five rocks, in comparator order
private fun extractNames(list: ArrayList<RockInCollection>) = list
    .sortedWith(RockSortComparator<RockInCollection>())
    .take(5)
    .map { rock -> (rock.userImage ?: rock.velvaDex?.image).toImageContent() }


// Saved collection first, then the non-deleted user collections
internal fun List<RockCollection>.buildCollectionTree(
    selectedCollectionId: UUID?
): List<CollectionItem> {
    val list = this
    // The capacity is only a size hint, so deleted collections just make the result shorter.
    return buildList(list.size) {

        // Only the first Saved entry is used; with none, the list starts directly with user items.
        list.firstOrNull { it is RockCollection.Saved }.let { it as? RockCollection.Saved }
            ?.also { savedRockCollection ->
                val rocks = savedRockCollection.getValidRocks()
                add(
                    CollectionItem.Saved(
                        localId = savedRockCollection.localId,
                        rockPreviews = extractNames(rocks),
                        count = rocks.size
                    )
                )
            }


        addAll(
            list
                .filterIsInstance<RockCollection.User>()
                .filter { !it.isDeleted }
                // Newest first, so a new collection comes right after the Saved item.
                .sortedByDescending { it.createdAt }
                .map { rock ->
                    val rocksInCollection = rock.getValidRocks()
                    CollectionItem.User(
                        localId = rock.localId,
                        rockPreviews = extractNames(rocksInCollection),
                        count = rocksInCollection.size,
                        name = rock.name.toUiText(),
                        navigateToNewCollection = rock.localId == selectedCollectionId
                    )
                }
        )
    }
}
