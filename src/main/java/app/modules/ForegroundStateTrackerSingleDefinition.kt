/*
 * Koin definition that builds a ForegroundStateTracker from the Android Application and the
 * ActivityCallbacks and NetworkStateManager bindings resolved in the calling scope.
 */
package app.modules

import app.activity.ActivityCallbacks
import app.auth.ForegroundStateTracker
import app.network.NetworkStateManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for creating instances of ForegroundStateTracker.
 */
object ForegroundStateTrackerSingleDefinition :
    Function2<Scope, ParametersHolder, ForegroundStateTracker> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ForegroundStateTracker {
        // androidApplication, unlike androidContext, needs the Koin context to be an Application;
        // the ActivityCallbacks binding is passed as the activityProviderInstaller argument.
        return ForegroundStateTracker(
            application = scope.androidApplication(),
            activityProviderInstaller = scope.get<ActivityCallbacks>(),
            networkStateManager = scope.get<NetworkStateManager>()
        )
    }
}
