/*
 * Wraps the scope's RemoteApiManager in a new UserRemoteDataSourceImpl, which ioModule exposes as
 * AuthApi through a factory definition.
 */
package io

import org.koin.core.parameter.ParametersHolder
import api.manager.RemoteApiManager
import auth.UserRemoteDataSourceImpl
import org.koin.core.scope.Scope

object UserRemoteDataSourceFactory: (Scope, ParametersHolder) -> UserRemoteDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): UserRemoteDataSourceImpl {
		return UserRemoteDataSourceImpl(p1.get<RemoteApiManager>())
	}

}
