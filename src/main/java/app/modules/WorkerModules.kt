/*
 * Koin module that registers three WorkManager workers with the Android context and dependencies
 * resolved from the scope; one of them uses a prebuilt definition.
 */
package app.modules

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module
import rock.identifier.app.data.worker.SyncUserDataWorker
import rock.identifier.features.collections.data.worker.UploadRockCollectionsWorker
import rock.identifier.features.identification.data.worker.UploadRockBigImageWorker

val workerModule = module {
    worker(definition = SyncUserDataWorkerDefinition.instance)
    worker {
        // it.get(0) reads the first definition parameter, which is supplied when the worker is
        // created.
        UploadRockCollectionsWorker(
            androidContext(),
            it.get(0),
            get(),
            get()
        )
    }
    worker { UploadRockBigImageWorker(androidContext(), it.get(0), get()) }
}
