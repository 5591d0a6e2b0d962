/*
 * Builds a CameraInfoProvider from the Koin scope's Android context, and DataModule binds it as a
 * new CameraInfoSource on each request.
 */
package app.di.main

import app.camera3.CameraInfoProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraInfoProviderFactory : (Scope, ParametersHolder) -> CameraInfoProvider {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = CameraInfoProvider(
		context= scope.androidContext(),
	)
}
