/*
 * Parcelable screen arguments: server object id, nullable in-collection and target collection ids,
 * and source kind.
 */
package app.velvadex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import results.RockKind
import java.util.UUID

@Parcelize
data class VelvaDexArgs(
    val rockServerObjectId: String,
    val rockInCollectionLocalId: UUID?,
    val collectionLocalIdToAdd: UUID?,
    val source: RockKind
) : Parcelable
