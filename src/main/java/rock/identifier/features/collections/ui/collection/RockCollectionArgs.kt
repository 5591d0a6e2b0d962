/*
 * Parcelable screen arguments naming the collection to show, either a user collection or the saved
 * one, each carrying that collection's local id.
 */
package rock.identifier.features.collections.ui.collection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

sealed class RockCollectionArgs : Parcelable {

    @Parcelize
    data class User(override val collectionLocalId: UUID) : RockCollectionArgs()

    @Parcelize
    data class Saved(override val collectionLocalId: UUID) : RockCollectionArgs()

    abstract val collectionLocalId: UUID
}
