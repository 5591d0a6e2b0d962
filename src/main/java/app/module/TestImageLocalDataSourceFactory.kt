/*
 * Provides TestImageLocalDataSource as the SpeedMeter, passing it two dependencies resolved from
 * the calling scope.
 */
package app.module

import recognition.testimage.SpeedMeter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.testimage.TestImageLocalDataSource

internal object TestImageLocalDataSourceFactory : kotlin.Function2<Scope, ParametersHolder, SpeedMeter> {
    override fun invoke(self: Scope, params: ParametersHolder): SpeedMeter = TestImageLocalDataSource(self.get(), self.get())
}
