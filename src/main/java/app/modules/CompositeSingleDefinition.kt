/*
 * Koin definition that builds a BillingRepositoryImpl from the billing service, billing listener
 * and QonversionAnalytics resolved in the calling scope.
 */
package app.modules

import analytics.QonversionAnalytics
import app.data.BillingRepositoryImpl
import billing.BillingListener
import billing.BillingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompositeSingleDefinition : Function2<Scope, ParametersHolder, BillingRepositoryImpl> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): BillingRepositoryImpl {
        // The arguments are positional, so their order must match the constructor's parameter
        // order.
        return BillingRepositoryImpl(
            scope.get<BillingService>(),
            scope.get<BillingListener>(),
            scope.get<QonversionAnalytics>()
        )
    }
}
