/*
 * Produces ipModule's RemoteSource, creating a new RockCollectionSyncTsLocalDataSourceImpl on each
 * lookup over the DataStore<Preferences> resolved from the scope. Being internal, the object can
 * be reached only from within its own compilation module.
 */
package ip

import org.koin.core.parameter.ParametersHolder
import data.sync.RockCollectionSyncTsLocalDataSourceImpl
import org.koin.core.scope.Scope
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

internal object CollectionSyncTsLocalDataSourceFactory: (Scope, ParametersHolder) -> RockCollectionSyncTsLocalDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionSyncTsLocalDataSourceImpl {
		// Uses the same DataStore<Preferences> as the user settings repository.
		return RockCollectionSyncTsLocalDataSourceImpl(p1.get<DataStore<Preferences>>())
	}

}
