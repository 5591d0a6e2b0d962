/*
 * Creates a Retrofit converter factory for "application/json" backed by its own Json instance.
 * Each call builds a fresh instance configured by JsonConfigurator, independent of any Json in the
 * scope. The scope and parameters are not used.
 */
package app.di4

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlin.jvm.functions.Function2
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter

class JsonConfiguredConverterDefinition: Function2<Scope, ParametersHolder, Converter.Factory> {

    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): Converter.Factory {

        val serializer = Json(builderAction = JsonConfigurator.instance)
        return serializer.asConverterFactory(
            "application/json".toMediaType()
        )
    }

    companion object {

        @JvmField val instance = JsonConfiguredConverterDefinition()
    }
}
