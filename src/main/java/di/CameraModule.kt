package di

import app.imaging.Base64Loader
import app.imaging.ImageCropUtils
import app.imaging.ImageSizeUtils
import kotlin.jvm.internal.Lambda
import org.koin.core.module.Module
import org.koin.dsl.module

object CameraModule {
    val module = module(moduleDeclaration = CameraModuleDefinition.instance)

    class CameraModuleDefinition : Lambda<Unit>(1), Function1<Module, Unit> {
        override fun invoke(module: Module) {
            // Each binding is keyed by the requested type, while its factory builds the concrete
            // class. For example, Base64Loader is built as GlideBase64Loader.
            module.factory<Base64Loader>(definition = ScopedWrapperFactory.instance)

            module.factory<ImageSizeUtils>(definition = EmptyServiceFactory.instance)

            // Keyed by ImageCropUtils, while the factory builds a RegionImageCompressor.
            module.factory<ImageCropUtils>(definition = DependentServiceFactory.instance)
        }
        companion object {
            val instance = CameraModuleDefinition()
        }
    }
}
