/*
 * Creates a Retrofit converter factory for "application/json" from the Json resolved in the Koin
 * scope. Resolution fails at this call when the scope has no Json. The parameters are not used.
 */
package app.di4

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlin.jvm.functions.Function2
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter

class JsonConverterDefinition: Function2<Scope, ParametersHolder, Converter.Factory> {

    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): Converter.Factory {

        val serializer = scope.get<Json>()
        return serializer.asConverterFactory(
            "application/json".toMediaType()
        )
    }

    companion object {

        @JvmField val instance = JsonConverterDefinition()
    }
}
