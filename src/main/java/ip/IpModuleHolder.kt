/*
 * Declares the Koin module for rock collections. The local, remote, UUID-pool and sync-timestamp
 * sources are factories, and they are combined by one repository singleton that is also served
 * under its store and query interfaces.
 */
package ip

import app.collections.datasource.RockCollectionsLocalDataSource
import app.rock.collections.CollectionsQuery
import app.rock.collections.CollectionsStore
import app.rock.collections.RockCollectionsRepositoryImpl
import collections.remote.CollectionsRemoteDataSource
import data.sync.RemoteSource
import org.koin.dsl.binds
import org.koin.dsl.module
import upload.work.collections.UuidPool

object IpModuleHolder {
    val ipModule =
        module {
            // Neither this module nor ioModule declares RockDatabase, so a module that provides it
            // must also be loaded before this source can resolve.
            factory<RockCollectionsLocalDataSource>(definition = RockDatabaseRepositoryFactory)
            factory<CollectionsRemoteDataSource>(definition = CollectionsRemoteDataSourceFactory)
            // UuidPool is bound to CollectionUploadScheduler, built on the application context.
            factory<UuidPool>(definition = CollectionUploadSchedulerFactory)
            factory<RemoteSource>(definition = CollectionSyncTsLocalDataSourceFactory)
            // The repository is also resolvable through its store and query interfaces
            single<RockCollectionsRepositoryImpl>(definition = RockCollectionsRepositorySingleton) binds arrayOf(
                CollectionsStore::class,
                CollectionsQuery::class
            )
        }
}
