package app.collection.mapper

import app.collection.model.CollectionItem
import display.textOf
import display.toAppUri
import jalratec.RockCollection
import jalratec.RockInCollection
import java.util.UUID

// Preview images of at most five rocks, in comparator order
private fun extractNames(list: ArrayList<RockInCollection>) = list
    .sortedWith(RockInCollectionComparator())
    .take(5)
    .map { rock -> (rock.userImage ?: rock.velvaDex?.image).toAppUri() }


// Saved collection first, then the non-deleted user collections
internal fun List<RockCollection>.buildCollectionTree(
    selectedCollectionId: UUID?
): List<CollectionItem> {
    val list = this
    // The input size is an upper bound, since deleted collections are skipped.
    return buildList(list.size) {

        // Only the first Saved collection is used; without one, no Saved item is added.
        list.firstOrNull { it is RockCollection.Saved }.let { it as? RockCollection.Saved }
            ?.also { savedRockCollection ->
                val rocks = savedRockCollection.getValidRocks()
                add(
                    CollectionItem.Saved(
                        id = savedRockCollection.localId,
                        images = extractNames(rocks),
                        rockCount = rocks.size
                    )
                )
            }


        // Sorting and the isDeleted filter apply to User collections only, so they always follow
        // the Saved item.
        addAll(
            list
                .filterIsInstance<RockCollection.User>()
                .filter { !it.isDeleted }
                .sortedWith(RockCollectionComparator())
                .map { rock ->
                    val rocksInCollection = rock.getValidRocks()
                    // rockCount counts every valid rock, while images show at most five.
                    CollectionItem.User(
                        id = rock.localId,
                        images = extractNames(rocksInCollection),
                        rockCount = rocksInCollection.size,
                        title = rock.name.textOf(),
                        isSelected = rock.localId == selectedCollectionId
                    )
                }
        )
    }
}
