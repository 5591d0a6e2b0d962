package app.db.objectinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The non-null serverObjectId joins to RockObjectInfoDb. objectInfoId and trackingId may be null.
 */
@Entity(tableName = "rocks_in_collections")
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
