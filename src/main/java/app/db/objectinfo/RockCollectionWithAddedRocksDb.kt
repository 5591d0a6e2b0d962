/*
 * Loads a RockCollectionDb with the RockInCollectionDb rows whose collectionId equals its id;
 * entity names that table because the list holds RockInCollectionWithInfoDbView.
 */
package app.db.objectinfo

import androidx.room.Embedded
import androidx.room.Relation

data class RockCollectionWithAddedRocksDb(
    @Embedded val collection: RockCollectionDb,
    @Relation(
        parentColumn = "id",
        entityColumn = "collectionId",
        entity = RockInCollectionDb::class
    )
    val rocks: List<RockInCollectionWithInfoDbView>
)
