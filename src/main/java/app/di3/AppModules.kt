/*
 * Declares a Koin module for the data layer: one repository instance built from Koin-resolved
 * local and remote sources, plus factories for the remote API, the content file store and the
 * local data source.
 */
package app.di3

import app.rock.mapping.VelvaDexLocalDataSource
import app.rock.mapping.VelvaDexLocalDataSourceImpl
import app.velvadex.repository.VelvaDexRepository
import app.velvadex.repository.VelvaDexRepositoryImpl
import app.session.Collections2
import minerals.remote.MineralApi
import minerals.remote.VelvaDexRemoteDataSourceImpl
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import rock.info.cache.ContentFileStore
import rock.info.cache.VelvaDexDataSource

internal object AppModules {
    val appModule: Module = module {
        // One shared instance serves both VelvaDexRepository and Collections2, so state held by
        // either is seen through the other.
        single {
            VelvaDexRepositoryImpl(
                localDataSource = get(),
                remoteDataSource = get()
            )
        } binds arrayOf(VelvaDexRepository::class, Collections2::class)

        // A factory builds a new instance on every get(), and factory<MineralApi> registers it
        // under MineralApi only, so the implementation class itself cannot be requested.
        factory<MineralApi> {
            VelvaDexRemoteDataSourceImpl(
                remoteManager = get()
            )
        }

        factory<VelvaDexDataSource> {
            ContentFileStore(
                context = get(),
                jsonMapper = get()
            )
        }

        factory<VelvaDexLocalDataSource> {
            VelvaDexLocalDataSourceImpl(
                database = get(),
                rockObjectInfoContentLocalDataSource = get()
            )
        }
    }
}
