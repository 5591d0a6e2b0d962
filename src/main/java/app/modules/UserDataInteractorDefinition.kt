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
 * scope.androidContext() throws unless Koin was started with an Android context. sync is filled
 * from the RemoteSource binding, and a new interactor is built on each call.
 */
class UserDataInteractorDefinition : Function2<Scope, ParametersHolder, UserDataInteractorImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserDataInteractorImpl {
        return UserDataInteractorImpl(
            context = scope.androidContext(),
            history = scope.get<MineralRepository>(),
            store = scope.get<CollectionsStore>(),
            collectionsQuery = scope.get<CollectionsQuery>(),
            info = scope.get<VelvaDexRepository>(),
            sync = scope.get<RemoteSource>(),
        )
    }

    companion object {
        val instance = UserDataInteractorDefinition()
    }
}
