package app.modules

import app.settings3.DeviceFlags
import core.CoreImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new DeviceFlags on each call from the CoreImpl binding; parameters are ignored.
 */
class DeviceFlagsDefinition : Function2<Scope, ParametersHolder, DeviceFlags> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceFlags {
        return DeviceFlags(
            client = scope.get<CoreImpl>(),
        )
    }

    companion object {
        val instance = DeviceFlagsDefinition()
    }
}
