/*
 * Supplies ioModule's single Sync binding by building UserSettingsRepositoryImpl from the
 * preferences DataStore and Profile resolved from the scope. Koin keeps one instance of it per
 * Koin instance.
 */
package io

import org.koin.core.parameter.ParametersHolder
import app.session.Profile
import org.koin.core.scope.Scope
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import settings.data.UserSettingsRepositoryImpl

object UserSettingsRepositorySingleton: (Scope, ParametersHolder) -> UserSettingsRepositoryImpl  {

	override fun invoke(p1: Scope, p2: ParametersHolder): UserSettingsRepositoryImpl  {
		// Arguments are positional: the preferences DataStore first, then Profile.
		return UserSettingsRepositoryImpl(
			p1.get<DataStore<Preferences>>(),
			p1.get<Profile>()
		)
	}

}
