package ip

import ai.k0_2
import ak.ParametersHolder
import app.collections.datasource.RockCollectionsLocalDataSource
import app.rock.collections.RockCollectionsRepositoryImpl
import collections.remote.CollectionsRemoteDataSource
import data.sync.RemoteSource
import dk.Scope
import upload.work.collections.UuidPool

object RockCollectionsRepositorySingleton: (Scope, ParametersHolder) -> RockCollectionsRepositoryImpl  {

	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionsRepositoryImpl  {
		// Arguments are positional; UuidPool comes from CollectionUploadScheduler and RemoteSource
		// from RockCollectionSyncTsLocalDataSourceImpl.
		return RockCollectionsRepositoryImpl(
			p1.get<k0_2>(),
			p1.get<RockCollectionsLocalDataSource>(),
			p1.get<CollectionsRemoteDataSource>(),
			p1.get<UuidPool>(),
			p1.get<RemoteSource>()
		)
	}

}
