package app.db.objectinfo

import androidx.room.Embedded
import androidx.room.Relation

/**
 * info is null when no RockObjectInfoDb row shares this serverObjectId.
 */
data class RockInCollectionWithInfoDbView(
    @Embedded val rock: RockInCollectionDb,
    @Relation(
        parentColumn = "serverObjectId",
        entityColumn = "serverObjectId"
    )
    val info: RockObjectInfoDb?
)
