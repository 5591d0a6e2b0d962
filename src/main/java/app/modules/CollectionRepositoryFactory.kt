/*
 * Koin definition function that builds a new CollectionRepositoryImpl on each call, resolving its
 * single dependency from the scope and ignoring the parameters.
 */
package app.modules

import app.collection.CollectionRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CollectionRepositoryFactory :
    (Scope, ParametersHolder) -> CollectionRepositoryImpl {
    override fun invoke(p1: Scope, p2: ParametersHolder): CollectionRepositoryImpl {
        return CollectionRepositoryImpl(p1.get())
    }
}
