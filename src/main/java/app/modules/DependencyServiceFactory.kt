/*
 * Koin definition function that builds the collections-and-history sync use case from three
 * dependencies resolved by type from the scope; the parameters are unused.
 */
package app.modules

import sync2.SyncVelvaDexInCollectionsAndHistoryUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DependencyServiceFactory :
    (Scope, ParametersHolder) -> SyncVelvaDexInCollectionsAndHistoryUseCaseImpl {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): SyncVelvaDexInCollectionsAndHistoryUseCaseImpl {
        // Each get() infers its type from the constructor parameter in that position.
        return SyncVelvaDexInCollectionsAndHistoryUseCaseImpl(
            p1.get(),
            p1.get(),
            p1.get(),
        )
    }
}
