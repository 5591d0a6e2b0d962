package app.modules

import app.account.repository.UserProfileRepository
import app.history.MineralRepository
import app.rock.collections.CollectionsStore
import minerals.MineralsSyncUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sync2.SyncVelvaDexInCollectionsAndHistoryUseCase

class MineralsSyncUseCaseFactoryDefinition(arity: Int) : Function2<Scope, ParametersHolder, MineralsSyncUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MineralsSyncUseCase {
        // Combines profile, mineral, collection and rock-info sync dependencies from the scope. Each
        // of the four must have a Koin binding, or resolution throws.
        return MineralsSyncUseCase(
            userProfileRepository = scope.get<UserProfileRepository>(),
            mineralRepository = scope.get<MineralRepository>(),
            collectionsStore = scope.get<CollectionsStore>(),
            syncVelvaDexUseCase = scope.get<SyncVelvaDexInCollectionsAndHistoryUseCase>()
        )
    }
}
