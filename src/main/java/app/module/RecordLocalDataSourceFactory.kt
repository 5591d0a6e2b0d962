/*
 * Binds the RecordRepository type to RecordLocalDataSource, whose single constructor argument is
 * resolved from the current scope.
 */
package app.module

import recognition.history.RecordRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.history.RecordLocalDataSource

internal object RecordLocalDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, RecordRepository> {
    override fun invoke(self: Scope, params: ParametersHolder): RecordRepository = RecordLocalDataSource(self.get())
}
