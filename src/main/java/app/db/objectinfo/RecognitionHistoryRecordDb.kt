package app.db.objectinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * firstServerObjectId is the join key RecognitionHistoryRecordWithVelvaDexDb uses to find rock
 * info.
 */
@Entity
data class RecognitionHistoryRecordDb(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val trackingId: Long,
    val userImage: String?,
    val serverObjectIds: String,
    val firstServerObjectId: String,
    val date: Long
)
