/*
 * Builds a new RegionImageCompressor on every call, resolving its ImageSizeUtils from the same
 * container scope; the parameters are never read, and the companion instance serves as the shared
 * factory.
 */
package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.imaging.ImageSizeUtils
import app.imaging.RegionImageCompressor
import kotlin.jvm.internal.Lambda

class DependentServiceFactory() : Lambda<RegionImageCompressor>(2), Function2<Scope, ParametersHolder, RegionImageCompressor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RegionImageCompressor {
        return RegionImageCompressor(scope.get<ImageSizeUtils>())
    }
    companion object {
        val instance = DependentServiceFactory()
    }
}
