/*
 * Koin definition that builds a BigImageUploadScheduler from the scope's Android context and hands
 * it out as a ResultCallback.
 */
package app.module

import callbacks.BigImageUploadScheduler
import org.koin.android.ext.koin.androidContext
import callbacks.ResultCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BigImageUploadSchedulerFactory : kotlin.Function2<Scope, ParametersHolder, ResultCallback> {
    /**
     * androidContext() requires an Android context to have been registered with Koin at startup;
     * otherwise this call throws instead of building the scheduler.
     */
    override fun invoke(self: Scope, params: ParametersHolder): ResultCallback = BigImageUploadScheduler(self.androidContext())
}
