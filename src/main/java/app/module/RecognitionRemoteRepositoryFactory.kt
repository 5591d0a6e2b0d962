/*
 * Maps the RecognitionRemoteSource type to a RecognitionRemoteRepository built from one dependency
 * resolved in the Koin scope.
 */
package app.module

import recognition.mapping.RecognitionRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.mapping.RecognitionRemoteRepository

internal object RecognitionRemoteRepositoryFactory : kotlin.Function2<Scope, ParametersHolder, RecognitionRemoteSource> {
    /**
     * The object matches Koin's definition signature, a Scope receiver plus a ParametersHolder,
     * and ignores the parameters.
     */
    override fun invoke(self: Scope, params: ParametersHolder): RecognitionRemoteSource = RecognitionRemoteRepository(self.get())
}
