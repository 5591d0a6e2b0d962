package app.db.objectinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RockCollectionDb(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val localId: String,
    val title: String?,
    val createdAt: Long?,
    val deleted: Boolean,
    val synced: Boolean
)
