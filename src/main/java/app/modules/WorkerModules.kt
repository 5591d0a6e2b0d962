package app.modules

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module
import rock.identifier.app.data.worker.SyncUserDataWorker
import rock.identifier.features.collections.data.worker.UploadRockCollectionsWorker
import rock.identifier.features.identification.data.worker.UploadRockBigImageWorker

/**
 * Koin's WorkManager factory passes WorkerParameters as the first parameter, which is why every
 * worker reads it with it.get(0).
 */
val workerModule = module {
    worker { SyncUserDataWorker(context = androidContext(), workerParams = it.get(0)) }
    worker {
        UploadRockCollectionsWorker(
            context = androidContext(),
            workerParams = it.get(0),
            store = get(),
            syncCollectionsUseCase = get()
        )
    }
    worker {
        UploadRockBigImageWorker(
            context = androidContext(),
            workerParams = it.get(0),
            uploadRockBigImageUseCase = get()
        )
    }
}
