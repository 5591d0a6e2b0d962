package app.modules

import app.stats.StatsRepository
import core.CoreImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new StatsRepository on each call from the CoreImpl binding; parameters are ignored.
 */
class StatsRepositoryDefinition : Function2<Scope, ParametersHolder, StatsRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatsRepository {
        return StatsRepository(
            client = scope.get<CoreImpl>(),
        )
    }

    companion object {
        val instance = StatsRepositoryDefinition()
    }
}
