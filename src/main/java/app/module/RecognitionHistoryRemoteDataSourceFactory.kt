package app.module

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.history.data.RecognitionHistoryRemoteDataSourceImpl

internal object RecognitionHistoryRemoteDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, Any> {
    /**
     * Passed parameters have no effect; the argument comes from the scope.
     */
    override fun invoke(self: Scope, params: ParametersHolder): Any = RecognitionHistoryRemoteDataSourceImpl(self.get())
}
