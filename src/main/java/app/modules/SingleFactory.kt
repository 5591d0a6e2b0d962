/*
 * Koin definition that builds a RemoteConfigRepositoryImpl around the CoroutineScope resolved from
 * the container; AppModule uses it for Settings.
 */
package app.modules

import app.data.RemoteConfigRepositoryImpl
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleFactory : Function2<Scope, ParametersHolder, RemoteConfigRepositoryImpl>, Lambda<RemoteConfigRepositoryImpl>(2) {
    override fun invoke(scope: Scope, params: ParametersHolder): RemoteConfigRepositoryImpl {
        // Creation fails if no CoroutineScope is declared when Settings is first built at startup.
        return RemoteConfigRepositoryImpl(
            scope.get<CoroutineScope>()
        )
    }
}
