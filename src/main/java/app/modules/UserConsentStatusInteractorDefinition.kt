package app.modules

import kotlinx.coroutines.CoroutineScope
import analytics3.AnalyticsService
import app.analytics3.ActivityCallback
import app.network.NetworkStateManager
import app.session.UserConsentDebugSettingsRepository
import app.ui.ActivityProvider
import appstate.AppLifecycleObserver
import eo.GoogleUmpManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fully qualified type, with no import of the consent package. All eight dependencies, including
 * the CoroutineScope coroutine scope, must have bindings. Parameters are ignored and each call builds a new
 * interactor.
 */
class UserConsentStatusInteractorDefinition : Function2<Scope, ParametersHolder, app.consent.UserConsentStatusInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): app.consent.UserConsentStatusInteractor {
        return app.consent.UserConsentStatusInteractor(
            scope.get<CoroutineScope>(),
            scope.get<AppLifecycleObserver>(),
            scope.get<NetworkStateManager>(),
            scope.get<ActivityProvider>(),
            scope.get<GoogleUmpManager>(),
            scope.get<ActivityCallback>(),
            scope.get<AnalyticsService>(),
            scope.get<UserConsentDebugSettingsRepository>(),
        )
    }

    companion object {
        val instance = UserConsentStatusInteractorDefinition()
    }
}
