package app.db.objectinfo

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Joins on firstServerObjectId only. velvaDex is null when no matching row exists.
 */
data class RecognitionHistoryRecordWithVelvaDexDb(
    @Embedded val record: RecognitionHistoryRecordDb,
    @Relation(
        parentColumn = "firstServerObjectId",
        entityColumn = "serverObjectId"
    )
    val velvaDex: RockObjectInfoDb?
)
