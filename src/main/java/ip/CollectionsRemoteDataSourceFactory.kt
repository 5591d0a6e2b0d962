/*
 * Builds a fresh RockCollectionsRemoteDataSourceImpl around the scope's RemoteApiManager for each
 * CollectionsRemoteDataSource lookup. The same manager type also backs ioModule's AuthApi.
 */
package ip

import org.koin.core.parameter.ParametersHolder
import api.manager.RemoteApiManager
import collections.remote.RockCollectionsRemoteDataSourceImpl
import org.koin.core.scope.Scope

object CollectionsRemoteDataSourceFactory: (Scope, ParametersHolder) -> RockCollectionsRemoteDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionsRemoteDataSourceImpl {
		return RockCollectionsRemoteDataSourceImpl(p1.get<RemoteApiManager>())
	}

}
