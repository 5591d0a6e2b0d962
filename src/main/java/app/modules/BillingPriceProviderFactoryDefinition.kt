/*
 * Koin definition that builds a BillingPriceProvider over the BillingProductsRepository resolved
 * from the calling scope.
 */
package app.modules

import app.billing.price.BillingPriceProvider
import products.BillingProductsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BillingPriceProviderFactoryDefinition :
    Function2<Scope, ParametersHolder, BillingPriceProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BillingPriceProvider {
        // Each call to invoke builds a new provider, and the definition's registration decides
        // whether one is shared.
        return BillingPriceProvider(
            billingProductsRepository = scope.get<BillingProductsRepository>(),
        )
    }
}
