/*
 * Room entity for one rock in a collection, holding its serverObjectId, an optional trackingId, a
 * user image, the time it was added, and deleted and synced flags.
 */
package app.db.objectinfo

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * objectInfoId links the row to its RockObjectInfoDb; objectInfoId and trackingId may be null.
 */
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = RockCollectionDb::class,
            parentColumns = ["id"],
            childColumns = ["collectionId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = RockObjectInfoDb::class,
            parentColumns = ["id"],
            childColumns = ["objectInfoId"],
            onDelete = ForeignKey.SET_NULL
        ),
    ]
)
/**
 * Deleting a RockCollectionDb row cascades to its rocks, while deleting a RockObjectInfoDb row
 * keeps the rock and sets objectInfoId to null, which the nullable type allows.
 */
data class RockInCollectionDb(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val collectionId: Long,
    val objectInfoId: Long?,
    val localId: String,
    val serverObjectId: String,
    val trackingId: Long?,
    val addedAt: Long,
    val userImage: String?,
    val deleted: Boolean,
    val synced: Boolean
)
