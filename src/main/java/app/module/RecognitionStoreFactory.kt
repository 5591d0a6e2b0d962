/*
 * Creates a RecognitionStore from its one dependency, which is looked up in the scope that Koin
 * passes in.
 */
package app.module

import app.recognition.RecognitionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecognitionStoreFactory : kotlin.Function2<Scope, ParametersHolder, RecognitionStore> {
    override fun invoke(self: Scope, params: ParametersHolder): RecognitionStore = RecognitionStore(self.get())
}
