/*
 * Builds UpdateUserProfileUseCaseImpl from the local user source, AuthApi and ImagingService
 * resolved from the scope. Each of these is a factory in ioModule, so every call creates new
 * instances of all three.
 */
package io

import org.koin.core.parameter.ParametersHolder
import app.imaging.ImagingService
import auth.AuthApi
import org.koin.core.scope.Scope
import profile.UpdateUserProfileUseCaseImpl
import user.local.UserLocalDataSource

object UpdateUserProfileUseCaseFactory: (Scope, ParametersHolder) -> UpdateUserProfileUseCaseImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): UpdateUserProfileUseCaseImpl {
		return UpdateUserProfileUseCaseImpl(
			p1.get<UserLocalDataSource>(),
			p1.get<AuthApi>(),
			p1.get<ImagingService>()
		)
	}

}
