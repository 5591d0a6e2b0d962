/*
 * Builds the WorkManager configuration with a delegating worker factory backed by Koin, so workers
 * such as SyncUserDataWorker receive injected constructor arguments.
 */
package rock.identifier.app

import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import org.koin.androidx.workmanager.factory.KoinWorkerFactory

internal object WorkManagerConfigProvider : () -> Configuration {

    override fun invoke(): Configuration {
        val factory = DelegatingWorkerFactory()
        factory.addFactory(KoinWorkerFactory())
        return Configuration.Builder().setWorkerFactory(factory).build()
    }
}
