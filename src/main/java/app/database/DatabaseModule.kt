package app.database

import androidx.room.Room
import app.db.migration.AddGroupsTagsMigration
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import rock.identifier.core.database.RockDatabase

val databaseModule = module {
    // Provide the Room database instance
    single<RockDatabase> {
        // Multi-instance invalidation lets other instances of this database see table changes; the
        // migration upgrades version 1 files.
        Room.databaseBuilder(
            context = androidContext(),
            klass = RockDatabase::class.java,
            name = "RockDatabase"
        )
            .enableMultiInstanceInvalidation()
            .addMigrations(AddGroupsTagsMigration(1, 2))
            .build()
    }

}
