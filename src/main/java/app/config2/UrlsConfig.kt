package app.config2

/** Backend roots: [apiUrl] for the Retrofit services, [baseUrl] for the CDN. */
data class UrlsConfig(
    val apiUrl: String,
    val baseUrl: String,
)
