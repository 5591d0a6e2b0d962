/*
 * Builds the billing service for Koin from the stored BillingApi plus values resolved from the
 * scope.
 */
package app.di2

import billing.BillingApi
import billing.BillingService
import billing2.BillingManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [BillingManager].
 */
class ServiceFactory(private val cache: BillingApi) :
    Function2<Scope, ParametersHolder, BillingService> {
    override fun invoke(scope: Scope, params: ParametersHolder): BillingService {
        // androidContext() and both get() calls resolve when Koin creates the instance, so those
        // definitions must already be in the Koin graph.
        return BillingManager(
            context = scope.androidContext(),
            appScope = scope.get(),
            billingCache = scope.get(),
            remoteService = cache
        )
    }
}
