package app.modules

import app.settings3.DeviceFlags
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new DeviceFlags on each call from the DataStore binding; parameters are ignored.
 */
class DeviceFlagsDefinition : Function2<Scope, ParametersHolder, DeviceFlags> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceFlags {
        return DeviceFlags(
            dataStore = scope.get<DataStore<Preferences>>(),
        )
    }

    companion object {
        val instance = DeviceFlagsDefinition()
    }
}
