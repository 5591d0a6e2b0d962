package app.db.objectinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Object info record; only id, serverObjectId and loadTimeStamp are never null.
 */
@Entity
data class RockObjectInfoDb(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val serverObjectId: String,
    val name: String?,
    val cname: String?,
    val category: String?,
    val image: String?,
    val commonNames: String?,
    val loadTimeStamp: Long,
    val groups: String?,
    val tags: String?,
    val ref: String?,
    val contentId: String?
)
