/*
 * Assembles the single RockCollectionsRepositoryImpl from a CoroutineScope and the four sources
 * declared in ipModule. Because those sources are factories, the singleton holds the instances
 * created at its first resolution for its whole lifetime.
 */
package ip

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import app.collections.datasource.RockCollectionsLocalDataSource
import app.rock.collections.RockCollectionsRepositoryImpl
import collections.remote.CollectionsRemoteDataSource
import data.sync.RemoteSource
import org.koin.core.scope.Scope
import upload.work.collections.UuidPool

object RockCollectionsRepositorySingleton: (Scope, ParametersHolder) -> RockCollectionsRepositoryImpl  {

	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionsRepositoryImpl  {
		return RockCollectionsRepositoryImpl(
			p1.get<CoroutineScope>(),
			p1.get<RockCollectionsLocalDataSource>(),
			p1.get<CollectionsRemoteDataSource>(),
			p1.get<UuidPool>(),
			p1.get<RemoteSource>()
		)
	}

}
