/*
 * Supplies RockRecognitionMetricRemoteDataSourceImpl, wired with one dependency from the scope,
 * wherever a RecognitionMetricRemoteDataSource is needed.
 */
package app.module

import recognition.metric.remote.RecognitionMetricRemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.metric.remote.RockRecognitionMetricRemoteDataSourceImpl

internal object RecognitionMetricRemoteDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, RecognitionMetricRemoteDataSource> {
    /**
     * Each call builds a new instance; any reuse depends on the definition kind this function is
     * registered under.
     */
    override fun invoke(self: Scope, params: ParametersHolder): RecognitionMetricRemoteDataSource = RockRecognitionMetricRemoteDataSourceImpl(self.get())
}
