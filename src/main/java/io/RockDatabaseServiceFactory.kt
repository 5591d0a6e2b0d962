/*
 * Creates a new UserLocalDataSourceImpl over the RockDatabase in the scope. Because ioModule
 * registers it as a factory, each lookup returns a fresh instance.
 */
package io

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rock.identifier.core.database.RockDatabase
import user.local.UserLocalDataSourceImpl

object RockDatabaseServiceFactory: (Scope, ParametersHolder) -> UserLocalDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): UserLocalDataSourceImpl {
		return UserLocalDataSourceImpl(p1.get<RockDatabase>())
	}

}
