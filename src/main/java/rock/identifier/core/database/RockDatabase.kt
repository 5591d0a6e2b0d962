/*
 * Declares the database's five DAO accessors as abstract functions, and RockDatabase_Impl supplies
 * each one by building its DAO lazily on first call.
 */
package rock.identifier.core.database

import androidx.room.RoomDatabase
import app.collection.db.CollectionDao
import app.collection.db.CurrentUserDao
import app.collection.db.RockDao
import app.collection.db.RockDao2
import app.collection.db.RockObjectDao

abstract class RockDatabase : RoomDatabase() {
    abstract fun currentUserDao(): CurrentUserDao
    abstract fun objectInfoDao(): RockDao
    abstract fun collectionDao(): CollectionDao
    abstract fun inCollectionDao(): RockDao2
    abstract fun recognitionHistoryDao(): RockObjectDao
}
