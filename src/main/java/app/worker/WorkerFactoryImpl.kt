package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import ak.parametersOf
import bk.QualifierFactory
import tj.KoinScopeHolder
import work.WorkerFactory

/**
 * Builds workers from the root Koin scope instead of by reflection.
 */
internal class WorkerFactoryImpl : WorkerFactory(), KoinScopeHolder {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val koin = dependencies
        // WorkManager passes the fully qualified class name, so each worker must be registered
        // under that exact name.
        val qualifier = QualifierFactory.named(workerClassName)

        // the worker is resolved by its class name, with the worker parameters passed on for injection
        return koin.scopeRegistry.rootScope.get(
            { parametersOf(workerParameters) },
            ListenableWorker::class,
            qualifier
        ) as ListenableWorker?
    }
}
