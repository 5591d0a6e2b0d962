package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.imaging.GlideBase64Loader
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext

class ScopedWrapperFactory : Lambda<GlideBase64Loader>(2), Function2<Scope, ParametersHolder, GlideBase64Loader> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GlideBase64Loader {
        // Every call builds a new GlideBase64Loader from scope.androidContext(); the parameters are not
        // read.
        return GlideBase64Loader(scope.androidContext())
    }
    companion object {
        val instance = ScopedWrapperFactory()
    }
}
