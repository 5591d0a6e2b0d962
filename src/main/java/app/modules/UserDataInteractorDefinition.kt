/*
 * Koin definition that assembles a UserDataInteractorImpl from the Android context and five data
 * sources. Named arguments map graph types onto differently named constructor roles. For example,
 * the MineralRepository binding fills recognitionHistoryRepository, and the RemoteSource binding
 * fills syncTsLocalDataSource.
 */
package app.modules

import app.history.MineralRepository
import app.velvadex.repository.VelvaDexRepository
import app.rock.collections.CollectionsQuery
import app.rock.collections.CollectionsStore
import app.userdata.UserDataInteractorImpl
import data.sync.RemoteSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * scope.androidContext() throws unless Koin was started with an Android context. A new interactor
 * is built on each call.
 */
class UserDataInteractorDefinition : Function2<Scope, ParametersHolder, UserDataInteractorImpl> {
    /**
     * The parameters holder is not read. Every dependency is resolved while the constructor
     * arguments are evaluated, so a single unbound type fails the whole call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserDataInteractorImpl {
        return UserDataInteractorImpl(
            context = scope.androidContext(),
            recognitionHistoryRepository = scope.get<MineralRepository>(),
            rockCollectionsRepository = scope.get<CollectionsStore>(),
            rockInCollectionRepository = scope.get<CollectionsQuery>(),
            velvaDexRepository = scope.get<VelvaDexRepository>(),
            syncTsLocalDataSource = scope.get<RemoteSource>(),
        )
    }

    companion object {
        val instance = UserDataInteractorDefinition()
    }
}
