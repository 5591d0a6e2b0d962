/*
 * Koin definition that returns RecognitionHistoryRemoteDataSourceImpl wherever a
 * RecognitionHistoryDataSource is requested.
 */
package app.module

import recognition.history.data.RecognitionHistoryDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.history.data.RecognitionHistoryRemoteDataSourceImpl

internal object RecognitionHistoryRemoteDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, RecognitionHistoryDataSource> {
    /**
     * The single argument comes from self.get(), whose type is inferred from the constructor
     * parameter; a missing definition makes resolution throw.
     */
    override fun invoke(self: Scope, params: ParametersHolder): RecognitionHistoryDataSource = RecognitionHistoryRemoteDataSourceImpl(self.get())
}
