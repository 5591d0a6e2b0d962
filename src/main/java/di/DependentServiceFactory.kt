package di

import ak.a_2
import dk.c_2
import app.imaging.ImageSizeUtils
import app.imaging.RegionImageCompressor
import kotlin.jvm.internal.Lambda

class DependentServiceFactory() : Lambda<RegionImageCompressor>(2), Function2<c_2, a_2, RegionImageCompressor> {
    override fun invoke(scope: c_2, parameters: a_2): RegionImageCompressor {
        // Resolves ImageSizeUtils from the scope. The cast throws if the lookup yields null or
        // another type.
        return RegionImageCompressor(scope.a(null, ImageSizeUtils::class, null) as ImageSizeUtils)
    }
    companion object {
        val instance = DependentServiceFactory()
    }
}
