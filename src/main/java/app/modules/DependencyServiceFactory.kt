package app.modules

import sync2.SyncVelvaDexInCollectionsAndHistoryUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves all three dependencies from the scope by their parameter types; the ParametersHolder is
 * never read.
 */
internal object DependencyServiceFactory :
    (Scope, ParametersHolder) -> SyncVelvaDexInCollectionsAndHistoryUseCaseImpl {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): SyncVelvaDexInCollectionsAndHistoryUseCaseImpl {
        return SyncVelvaDexInCollectionsAndHistoryUseCaseImpl(
            store = p1.get(),
            repo = p1.get(),
            velvaDexRepository = p1.get(),
        )
    }
}
