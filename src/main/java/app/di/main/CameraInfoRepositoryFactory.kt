/*
 * Creates CameraInfoRepositoryImpl with two dependencies that Koin resolves by type, and
 * DataModule registers it as the singleton CameraInfoRepository.
 */
package app.di.main

import app.camera.repository.CameraInfoRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CameraInfoRepositoryFactory : (Scope, ParametersHolder) -> CameraInfoRepositoryImpl {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = CameraInfoRepositoryImpl(
		scope = scope.get(),
		cameraLocalDataSource = scope.get(),
	)
}
