/*
 * Builds an OkHttpClient when invoked with a Koin scope, taking ApiConfig from that scope and
 * adding its interceptors. Reads and writes time out after 60 seconds, and the client speaks only
 * HTTP/1.1.
 */
package app.di4

import app.network.ApiConfig
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function2
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class Http2ClientDefinition: Function2<Scope, ParametersHolder, OkHttpClient> {

    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): OkHttpClient {

        val config = scope.get<ApiConfig>()
        // The pool keeps up to 10 idle connections, each for at most 5 minutes; the interceptors
        // are added in list order as application interceptors.
        return OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
            .apply {
                config.buildInterceptors().forEach { interceptor -> addInterceptor(interceptor) }
            }.build()
    }

    companion object {

        @JvmField val instance = Http2ClientDefinition()
    }
}
