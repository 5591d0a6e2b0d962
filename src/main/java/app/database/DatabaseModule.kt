package app.database

import androidx.room.Room
import app.db.migration.AddGroupsTagsMigration
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import rock.identifier.core.database.RockDatabase

/** Koin module of the Room database. */
object DatabaseModule {

    val databaseModule = module {
        // Provide the Room database instance
        single<RockDatabase> {
            // The migration upgrades version 1 files.
            Room.databaseBuilder(
                context = androidContext(),
                klass = RockDatabase::class.java,
                name = "RockDatabase"
            )
                .addMigrations(AddGroupsTagsMigration(1, 2))
                .build()
        }

    }
}
