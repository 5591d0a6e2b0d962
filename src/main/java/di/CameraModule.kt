package di

import image.ImageCropUtils
import image.ImageLoader
import app.imaging.ImageSizeUtils
import kotlin.jvm.internal.Lambda

object CameraModule {
    val module = ef.b_2.b(CameraModuleDefinition.instance)

    class CameraModuleDefinition : Lambda<Unit>(1), Function1<zj.a_2, Unit> {
        override fun invoke(module: zj.a_2) {
            // Each binding is keyed by the requested type, while its factory builds the concrete
            // class. For example, ImageLoader is built as GlideBase64Loader.
            val loaderDefinition = vj.a_2(
                ck.c_2.e,
                ImageLoader::class,
                null,
                ScopedWrapperFactory.instance,
                vj.d_2.Factory,
                emptyList()
            )
            // Each definition is wrapped by xj.a_2 before it is registered, in the order declared.
            val singleInstanceFactory = xj.a_2(loaderDefinition)
            module.b(singleInstanceFactory)

            val sizeUtilsDefinition = vj.a_2(
                ck.c_2.e,
                ImageSizeUtils::class,
                null,
                EmptyServiceFactory.instance,
                vj.d_2.Factory,
                emptyList()
            )
            val singleFactory = xj.a_2(sizeUtilsDefinition)
            module.b(singleFactory)

            // Keyed by ImageCropUtils, while the factory builds a RegionImageCompressor.
            val compressorDefinition = vj.a_2(
                ck.c_2.e,
                ImageCropUtils::class,
                null,
                DependentServiceFactory.instance,
                vj.d_2.Factory,
                emptyList()
            )
            val factoryFactory = xj.a_2(compressorDefinition)
            module.b(factoryFactory)
        }
        companion object {
            val instance = CameraModuleDefinition()
        }
    }
}
