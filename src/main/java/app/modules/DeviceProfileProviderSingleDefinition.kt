/*
 * Koin definition that builds a DeviceProfileProvider from the Koin application's Android context,
 * ignoring any parameters passed at injection time.
 */
package app.modules

import app.data.DeviceProfileProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeviceProfileProviderSingleDefinition : Function2<Scope, ParametersHolder, DeviceProfileProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceProfileProvider {
        return DeviceProfileProvider(context = scope.androidContext())
    }
}
