/*
 * Koin definition that builds a new RockCollectionsLimitsInteractorImpl from the Billing, Settings
 * and CollectionsQuery bindings and ignores the parameters holder. The arguments are positional
 * and must stay in the constructor's order.
 */
package app.modules

import app.session.Billing
import app.session.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rock.collections.RockCollectionsLimitsInteractorImpl
import app.rock.collections.CollectionsQuery

class RockCollectionsLimitsInteractorDefinition : Function2<Scope, ParametersHolder, RockCollectionsLimitsInteractorImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RockCollectionsLimitsInteractorImpl {
        return RockCollectionsLimitsInteractorImpl(
            scope.get<Billing>(),
            scope.get<Settings>(),
            scope.get<CollectionsQuery>(),
        )
    }

    companion object {
        val instance = RockCollectionsLimitsInteractorDefinition()
    }
}
