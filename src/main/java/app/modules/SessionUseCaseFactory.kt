/*
 * Builds the same sync use case as DependencyServiceFactory, under an alias, resolving all three
 * dependencies from the scope and ignoring the parameters.
 */
package app.modules

import sync2.SyncVelvaDexInCollectionsAndHistoryUseCaseImpl as SyncSessionUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionUseCaseFactory :
    (Scope, ParametersHolder) -> SyncSessionUseCaseImpl {
    override fun invoke(p1: Scope, p2: ParametersHolder): SyncSessionUseCaseImpl {
        // Named arguments bind each resolved dependency to its parameter, whatever the constructor
        // order.
        return SyncSessionUseCaseImpl(
            rockCollectionsRepository = p1.get(),
            rockRecognitionHistoryRepository = p1.get(),
            velvaDexRepository = p1.get(),
        )
    }
}
