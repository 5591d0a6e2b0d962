package app.config2

/**
 * Backend settings, set as the Koin property "ApiConfig". [urlsConfig] comes from a setting so that
 * runs and tests point the app at the stand-in server (see [fromSystemProperties]).
 */
data class ApiConfig(
    val urlsConfig: UrlsConfig,
    val versionName: String,
    val signaturePublicKey: String,
    val signatureSecretKey: String,
    val enableRequestsLogging: Boolean,
) {

    companion object {

        /** System property with the API root; must end with "/". */
        const val API_URL_PROPERTY = "rockid.apiUrl"

        /** System property with the CDN root; no trailing "/" (paths are appended as "/..."). */
        const val CDN_URL_PROPERTY = "rockid.cdnUrl"

        const val SIGNATURE_PUBLIC_KEY_PROPERTY = "rockid.signaturePublicKey"
        const val SIGNATURE_SECRET_KEY_PROPERTY = "rockid.signatureSecretKey"

        /**
         * Reads the setting from system properties; the defaults point at a stand-in server on
         * 127.0.0.1:8080 (the launcher and tests set the properties to their running stand-in).
         */
        fun fromSystemProperties(versionName: String = "1.0.0"): ApiConfig = ApiConfig(
            urlsConfig = UrlsConfig(
                apiUrl = System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8080/"),
                baseUrl = System.getProperty(CDN_URL_PROPERTY, "http://127.0.0.1:8080/cdn"),
            ),
            versionName = versionName,
            signaturePublicKey = System.getProperty(SIGNATURE_PUBLIC_KEY_PROPERTY, "stub-public-key"),
            signatureSecretKey = System.getProperty(SIGNATURE_SECRET_KEY_PROPERTY, "stub-secret-key"),
            enableRequestsLogging = false,
        )
    }
}
