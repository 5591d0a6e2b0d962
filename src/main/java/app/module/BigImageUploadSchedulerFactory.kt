package app.module

import callbacks.BigImageUploadScheduler
import android.di.e_2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BigImageUploadSchedulerFactory : kotlin.Function2<Scope, ParametersHolder, Any> {
    /**
     * The scope is passed through e_2.b to build the argument.
     */
    override fun invoke(self: Scope, params: ParametersHolder): Any = BigImageUploadScheduler(e_2.b(self))
}
