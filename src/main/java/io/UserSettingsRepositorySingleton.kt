package io

import ak.ParametersHolder
import app.session.Profile
import dk.Scope
import e2.i_2
import settings.data.UserSettingsRepositoryImpl

object UserSettingsRepositorySingleton: (Scope, ParametersHolder) -> UserSettingsRepositoryImpl  {

	override fun invoke(p1: Scope, p2: ParametersHolder): UserSettingsRepositoryImpl  {
		// Arguments are positional: the i_2 instance first, then Profile.
		return UserSettingsRepositoryImpl(
			p1.get<i_2>(),
			p1.get<Profile>()
		)
	}

}
