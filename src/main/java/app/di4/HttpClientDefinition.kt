/*
 * Builds an OkHttpClient when invoked with a Koin scope, taking ApiConfig from that scope and
 * adding its interceptors in list order.
 */
package app.di4

import app.network.ApiConfig
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HttpClientDefinition: Function2<Scope, ParametersHolder, OkHttpClient> {

    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): OkHttpClient {

        val config = scope.get<ApiConfig>()
        // Connect, read and write each time out after 30 seconds; other settings keep OkHttp's
        // defaults.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .apply {
                config.buildInterceptors().forEach { interceptor -> addInterceptor(interceptor) }
            }.build()
    }

    companion object {

        @JvmField val instance = HttpClientDefinition()
    }
}
