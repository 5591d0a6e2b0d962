package app.modules

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.stats.StatsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new StatsRepository on each call from the preferences DataStore binding; parameters
 * are ignored.
 */
class StatsRepositoryDefinition : Function2<Scope, ParametersHolder, StatsRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatsRepository {
        return StatsRepository(
            dataStore = scope.get<DataStore<Preferences>>(),
        )
    }

    companion object {
        val instance = StatsRepositoryDefinition()
    }
}
