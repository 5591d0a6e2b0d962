package di

import ak.a_2
import dk.c_2
import app.imaging.GlideBase64Loader
import kotlin.jvm.internal.Lambda
import android.di.e_2

class ScopedWrapperFactory : Lambda<GlideBase64Loader>(2), Function2<c_2, a_2, GlideBase64Loader> {
    override fun invoke(scope: c_2, parameters: a_2): GlideBase64Loader {
        // Every call builds a new GlideBase64Loader from e_2.b(scope); the parameters are not
        // read.
        return GlideBase64Loader(e_2.b(scope))
    }
    companion object {
        val instance = ScopedWrapperFactory()
    }
}
