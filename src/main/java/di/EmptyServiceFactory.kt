/*
 * Builds a new ImageSizeReader on every call with no dependencies, ignoring both scope and
 * parameters; registrations pass the companion instance as the factory.
 */
package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.imaging.ImageSizeReader
import kotlin.jvm.internal.Lambda

class EmptyServiceFactory() : Lambda<ImageSizeReader>(2), Function2<Scope, ParametersHolder, ImageSizeReader> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageSizeReader {
        return ImageSizeReader()
    }
    companion object {
        val instance = EmptyServiceFactory()
    }
}
