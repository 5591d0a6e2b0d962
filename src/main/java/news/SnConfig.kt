package news

import app.config2.ApiConfig
import newsdata.InjectedDataProvider

/**
 * Where the banner SDK loads from: its config, and the three IP location lookups; plus the app's
 * prices for the banner pages.
 */
class SnConfig(
    val configUrl: String,
    val locationIosAppUrl: String,
    val locationIpInfoUrl: String,
    val locationIpWhoUrl: String,
    val injectedDataProvider: InjectedDataProvider,
) {
    companion object {
        /** The config on the CDN root, the lookups on the API root of the backend setting. */
        fun from(apiConfig: ApiConfig, injectedDataProvider: InjectedDataProvider): SnConfig {
            val api = apiConfig.urlsConfig.apiUrl
            return SnConfig(
                configUrl = apiConfig.urlsConfig.baseUrl + "/android/conf/release/1.2/news/sn.json",
                locationIosAppUrl = api + "geo/i",
                locationIpInfoUrl = api + "geo/ipinfo/json",
                locationIpWhoUrl = api + "geo/ipwho/",
                injectedDataProvider = injectedDataProvider,
            )
        }
    }
}
