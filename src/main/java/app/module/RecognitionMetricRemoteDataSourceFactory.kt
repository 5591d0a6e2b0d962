package app.module

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.metric.remote.RecognitionMetricRemoteDataSourceImpl

internal object RecognitionMetricRemoteDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, Any> {
    /**
     * Constructor argument is inferred from its parameter type and fetched from scope.
     */
    override fun invoke(self: Scope, params: ParametersHolder): Any = RecognitionMetricRemoteDataSourceImpl(self.get())
}
