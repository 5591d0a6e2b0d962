/*
 * Koin definition function that builds a new AppBannerShowingInteratorImpl on each invoke from
 * five bindings in the scope and never reads the parameters holder. The arguments are positional,
 * so their order must match the constructor's. The companion instance is the single object that a
 * module can register as this factory.
 */
package app.modules

import app.data.AppLaunchRepository
import app.session.Billing
import app.session.Repository
import app.session.Settings
import app.subscription.repository.CollectionItemsSource
import interactor.AppBannerShowingInteratorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppBannerShowingInteractorDefinition : Function2<Scope, ParametersHolder, AppBannerShowingInteratorImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppBannerShowingInteratorImpl {
        return AppBannerShowingInteratorImpl(
            scope.get<Billing>(),
            scope.get<Settings>(),
            scope.get<AppLaunchRepository>(),
            scope.get<Repository>(),
            scope.get<CollectionItemsSource>()
        )
    }

    companion object {
        val instance = AppBannerShowingInteractorDefinition()
    }
}
