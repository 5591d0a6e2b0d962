/*
 * Room migration that adds nullable TEXT columns groups and tags to RockObjectInfoDb, leaving
 * existing rows NULL in both. The caller chooses the version step through the constructor.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddGroupsTagsMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `RockObjectInfoDb` ADD COLUMN `groups` TEXT")
        db.execSQL("ALTER TABLE `RockObjectInfoDb` ADD COLUMN `tags` TEXT")
    }
}
