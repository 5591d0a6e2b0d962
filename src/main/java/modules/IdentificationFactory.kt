/*
 * Builds a CollectionEventTracker for Koin, resolving its single constructor argument from the
 * calling scope by inferred type.
 */
package modules

import analytics8.CollectionEventTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IdentificationFactory : Function2<Scope, ParametersHolder, CollectionEventTracker> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = CollectionEventTracker(scope.get())
}
