package app.modules

import app.sync.SyncSessionUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All three arguments are resolved from the scope by type; the ParametersHolder is never read.
 */
internal object SessionUseCaseFactory :
    (Scope, ParametersHolder) -> SyncSessionUseCaseImpl {
    override fun invoke(p1: Scope, p2: ParametersHolder): SyncSessionUseCaseImpl {
        return SyncSessionUseCaseImpl(
            that = p1.get(),
            inSync = p1.get(),
            sessionController = p1.get(),
        )
    }
}
