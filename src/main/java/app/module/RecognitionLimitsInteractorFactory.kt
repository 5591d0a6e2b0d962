/*
 * Creates RockRecognitionLimitsInteractorImpl behind the RockRecognitionLimitsInteractor
 * interface.
 */
package app.module

import rock.recognition.limits.RockRecognitionLimitsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rock.recognition.limits.RockRecognitionLimitsInteractorImpl

internal object RecognitionLimitsInteractorFactory : kotlin.Function2<Scope, ParametersHolder, RockRecognitionLimitsInteractor> {
    /**
     * All three constructor arguments are resolved from the scope by type; params is unused, so
     * callers cannot supply or override any of them.
     */
    override fun invoke(self: Scope, params: ParametersHolder): RockRecognitionLimitsInteractor = RockRecognitionLimitsInteractorImpl(self.get(), self.get(), self.get())
}
