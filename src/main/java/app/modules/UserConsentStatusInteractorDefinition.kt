package app.modules

import kotlinx.coroutines.CoroutineScope
import analytics3.AnalyticsService
import app.analytics3.ActivityCallback
import app.session.ConsentStorage
import appstate.AppLifecycleObserver
import appstate.FormShowingFlow
import appstate.NetworkStateManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tracking.AppsflyerAnalytics

/**
 * Fully qualified type, with no import of the consent package. All eight dependencies, including
 * the CoroutineScope coroutine scope, must have bindings. Parameters are ignored and each call builds a new
 * interactor.
 */
class UserConsentStatusInteractorDefinition : Function2<Scope, ParametersHolder, app.consent.UserConsentStatusInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): app.consent.UserConsentStatusInteractor {
        return app.consent.UserConsentStatusInteractor(
            coroutineScope = scope.get<CoroutineScope>(),
            appLifecycleObserver = scope.get<AppLifecycleObserver>(),
            networkStateManager = scope.get<NetworkStateManager>(),
            appsflyerAnalytics = scope.get<AppsflyerAnalytics>(),
            formShowingFlow = scope.get<FormShowingFlow>(),
            activityCallback = scope.get<ActivityCallback>(),
            analyticsService = scope.get<AnalyticsService>(),
            consentStorage = scope.get<ConsentStorage>(),
        )
    }

    companion object {
        val instance = UserConsentStatusInteractorDefinition()
    }
}
