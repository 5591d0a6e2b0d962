/*
 * Creates the collections' local data source over the scope's RockDatabase. Because ipModule
 * registers it as a factory, each RockCollectionsLocalDataSource lookup returns a new
 * RockCollectionsLocalDataSourceImpl.
 */
package ip

import org.koin.core.parameter.ParametersHolder
import app.collections.datasource.RockCollectionsLocalDataSourceImpl
import org.koin.core.scope.Scope
import rock.identifier.core.database.RockDatabase

object RockDatabaseRepositoryFactory: (Scope, ParametersHolder) -> RockCollectionsLocalDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionsLocalDataSourceImpl {
		return RockCollectionsLocalDataSourceImpl(p1.get<RockDatabase>())
	}

}
