/*
 * Supplies GalleryImageRepositoryImpl, built from the Koin scope's Android context, and the
 * explicit return type keeps the interface as the declared result.
 */
package app.di.main

import app.gallery.data.GalleryImageRepository
import rock.identifier.features.base.camera.data.repository.gallery.GalleryImageRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GalleryImageRepositoryFactory : (Scope, ParametersHolder) -> GalleryImageRepository {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GalleryImageRepository = GalleryImageRepositoryImpl(
		context = scope.androidContext()
	)
}
