package app.db.objectinfo

import androidx.room.Embedded
import androidx.room.Relation

/**
 * info is null when objectInfoId is null or names no RockObjectInfoDb row.
 */
data class RockInCollectionWithInfoDbView(
    @Embedded val rock: RockInCollectionDb,
    @Relation(
        parentColumn = "objectInfoId",
        entityColumn = "id"
    )
    val info: RockObjectInfoDb?
)
