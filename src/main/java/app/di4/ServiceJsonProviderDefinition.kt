/*
 * Supplies a kotlinx Json instance when invoked with a Koin scope. It reads nothing from the scope
 * or the parameters.
 */
package app.di4

import kotlin.jvm.functions.Function2
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceJsonProviderDefinition: Function2<Scope, ParametersHolder, Json> {

    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): Json {

        // Builds a new Json on every call, configured by JsonConfigurer.
        return Json(builderAction = JsonConfigurer)
    }

    companion object {

        @JvmField val instance = ServiceJsonProviderDefinition()
    }
}
