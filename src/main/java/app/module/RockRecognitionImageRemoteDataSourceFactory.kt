package app.module

import app.recognition.data.RockRecognitionImageRemoteDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RockRecognitionImageRemoteDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, Any> {
    /**
     * A missing binding for the constructor's parameter type throws when invoked.
     */
    override fun invoke(self: Scope, params: ParametersHolder): Any = RockRecognitionImageRemoteDataSourceImpl(self.get())
}
