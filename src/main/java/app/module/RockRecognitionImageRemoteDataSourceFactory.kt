/*
 * Registers RockRecognitionImageRemoteDataSourceImpl under the TaskQueue type, so consumers asking
 * for a TaskQueue receive this remote image source.
 */
package app.module

import app.recognition.data.RockRecognitionImageRemoteDataSourceImpl
import app.recognition.data.TaskQueue
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RockRecognitionImageRemoteDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, TaskQueue> {
    override fun invoke(self: Scope, params: ParametersHolder): TaskQueue = RockRecognitionImageRemoteDataSourceImpl(self.get())
}
