package ip

import ak.ParametersHolder
import api.manager.RemoteApiManager
import collections.remote.CollectionsRemoteDataSourceImpl
import dk.Scope

object CollectionsRemoteDataSourceFactory: (Scope, ParametersHolder) -> CollectionsRemoteDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): CollectionsRemoteDataSourceImpl {
		// Resolves the same RemoteApiManager type as the user remote data source.
		return CollectionsRemoteDataSourceImpl(p1.get<RemoteApiManager>())
	}

}
