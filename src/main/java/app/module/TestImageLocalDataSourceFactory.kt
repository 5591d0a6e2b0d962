package app.module

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.testimage.TestImageLocalDataSource

internal object TestImageLocalDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, Any> {
    /**
     * Params are ignored; both dependencies come from the scope by type.
     */
    override fun invoke(self: Scope, params: ParametersHolder): Any = TestImageLocalDataSource(self.get(), self.get())
}
