/*
 * Builds the UserProfileRepositoryImpl that ioModule keeps as its single UserProfileRepository. It
 * pulls four collaborators from the Koin scope in constructor order and ignores the parameters
 * holder. Resolution fails if any collaborator is not declared in a loaded module.
 */
package io

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import app.account.repository.UserProfileRepositoryImpl
import auth.AuthApi
import org.koin.core.scope.Scope
import profile.UpdateUserProfileUseCase
import user.local.UserLocalDataSource

object AggregateServiceSingleton: (Scope, ParametersHolder) -> UserProfileRepositoryImpl  {

	override fun invoke(p1: Scope, p2: ParametersHolder): UserProfileRepositoryImpl  {
		return UserProfileRepositoryImpl(
			p1.get<CoroutineScope>(),
			p1.get<UserLocalDataSource>(),
			p1.get<AuthApi>(),
			p1.get<UpdateUserProfileUseCase>()
		)
	}

}
