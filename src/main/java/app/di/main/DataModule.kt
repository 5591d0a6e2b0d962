/*
 * Koin module that binds the camera, gallery, file and crop interfaces to their implementations
 * through this package's factory objects.
 */
package app.di.main

import app.camera.crop.ImageCropCompressor
import app.camera.repository.CameraInfoRepository
import app.camera3.CameraInfoSource
import app.gallery.data.GalleryImageRepository
import app.media.FilesLocalDataSource
import app.media.ImageFileStoreImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Only CameraInfoRepository is a single, so every consumer shares one instance, while the other
 * bindings are rebuilt on each resolution.
 */
internal val DataModule = module {
	factory<CameraInfoSource>(definition = CameraInfoProviderFactory)
	single<CameraInfoRepository>(definition = CameraInfoRepositoryFactory)
	factory<GalleryImageRepository>(definition = GalleryImageRepositoryFactory)
	factory<FilesLocalDataSource> { ImageFileStoreImpl(androidContext()) }
	factory<ImageCropCompressor>(definition = ImageCropOperationFactory)
}
