/*
 * Builds RecognitionHistoryRepositoryImpl as the MineralRepository from two dependencies looked up
 * in the calling scope.
 */
package app.module

import app.history.MineralRepository
import app.history.RecognitionHistoryRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecognitionHistoryRepositoryFactory : kotlin.Function2<Scope, ParametersHolder, MineralRepository> {
    /**
     * Each get() is typed by its own constructor parameter, and the injected params are ignored.
     */
    override fun invoke(self: Scope, params: ParametersHolder): MineralRepository = RecognitionHistoryRepositoryImpl(self.get(), self.get())
}
