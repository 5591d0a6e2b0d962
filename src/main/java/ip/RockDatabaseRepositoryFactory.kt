package ip

import ak.ParametersHolder
import app.collections.datasource.RockCollectionsLocalDataSourceImpl
import dk.Scope
import rock.identifier.core.database.RockDatabase

object RockDatabaseRepositoryFactory: (Scope, ParametersHolder) -> RockCollectionsLocalDataSourceImpl {

	/**
	 * Wraps the RockDatabase from the scope; a new data source is built per resolution.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionsLocalDataSourceImpl {
		return RockCollectionsLocalDataSourceImpl(p1.get<RockDatabase>())
	}

}
