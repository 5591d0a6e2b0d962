/*
 * Koin definition that assembles a BillingConnectionManager from four bindings resolved in the
 * calling scope: a CoroutineScope, the billing service, its listener and the network state
 * manager.
 */
package app.modules

import app.auth.BillingConnectionManager
import billing.BillingListener
import billing.BillingService
import kotlinx.coroutines.CoroutineScope
import app.network.NetworkStateManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition for creating instances of BillingConnectionManager.
 */
internal object BillingConnectionManagerSingleDefinition :
    Function2<Scope, ParametersHolder, BillingConnectionManager> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BillingConnectionManager {
        // Each get throws if its type has no binding, so all four must be registered before this
        // manager is first resolved.
        return BillingConnectionManager(
            scope = scope.get<CoroutineScope>(),
            billingService = scope.get<BillingService>(),
            billingListener = scope.get<BillingListener>(),
            networkStateManager = scope.get<NetworkStateManager>()
        )
    }
}
