/*
 * Koin definition that builds a BannerAnalytics from one dependency resolved in the scope,
 * ignoring any parameters.
 */
package collections.di

import us.BannerAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CollectionEventsFactory = { scope: Scope, _: ParametersHolder ->
    BannerAnalytics(scope.get())
}
