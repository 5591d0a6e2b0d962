/*
 * Builds ImageCropOperation with three dependencies that Koin fetches by type, and DataModule
 * exposes the result as ImageCropCompressor.
 */
package app.di.main

import app.camera.crop.ImageCropOperation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageCropOperationFactory : (Scope, ParametersHolder) -> ImageCropOperation {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	) = ImageCropOperation(
		imageCropUtils = scope.get(),
		filesLocalDataSource = scope.get(),
		userSettingsRepository = scope.get()
	)
}
