/*
 * Koin definition that creates a SyncUserDataWorker from Koin's Android context, the
 * SyncUserDataUseCase binding and caller-supplied WorkerParameters.
 */
package app.modules

import androidx.work.WorkerParameters
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rock.identifier.app.data.worker.SyncUserDataWorker
import usecase.SyncUserDataUseCase

class SyncUserDataWorkerDefinition : Function2<Scope, ParametersHolder, SyncUserDataWorker> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SyncUserDataWorker {
        // parameters.get(0) throws unless the caller passes WorkerParameters as the first
        // parameter.
        return SyncUserDataWorker(
            appContext = scope.androidContext(),
            params = parameters.get<WorkerParameters>(0),
            syncUserDataUseCase = scope.get<SyncUserDataUseCase>(),
        )
    }

    companion object {
        val instance = SyncUserDataWorkerDefinition()
    }
}
