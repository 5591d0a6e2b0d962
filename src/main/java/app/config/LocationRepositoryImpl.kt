/*
 * Fetches the user's location from three configured HTTP endpoints. Each endpoint has its own
 * response type and mapper, which turns the decoded JSON into a UserLocation. Each public getter
 * passes its URL from config to a private worker. The worker runs the request on the IO
 * dispatcher, decodes the body with the shared JSON defaults and stores the mapped result in that
 * endpoint's field. Failed requests and failed decoding are logged and yield null, and that null
 * is stored too.
 */
package app.config

import app.model.UserLocation
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import jsonconfig.JsonDefaults
import jsonmeta.IosAppLocationResponse
import jsonmeta.IpInfoLocationResponse
import app.config.jsonmeta.IpWhoLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.SerializationException
import location.IosAppLocationMapper
import location.IpInfoLocationMapper
import location.IpWhoLocationMapper
import location.LocationRepository
import news.SnConfig
import app.events.Logger
import app.events.SnLog
import outcome.SnError

class LocationRepositoryImpl(logger: SnLog, private val config: SnConfig) : LocationRepository {

    private val logger: Logger = logger

    /**
     * Holds the last result for each endpoint. It is null both before the first request and after
     * a failed one, so the two cases look the same.
     */
    private var iosAppLocation: UserLocation? = null
    private var ipWhoLocation: UserLocation? = null
    private var ipInfoLocation: UserLocation? = null

    /**
     * Passing true means every call through this getter sends a new request, whatever is already
     * stored.
     */
    override suspend fun getLocationIosApp(): UserLocation? = getLocationIosApp(
        config.locationIosAppUrl,
        true
    )

    override suspend fun getLocationIpInfo(): UserLocation? = getLocationIpInfo(
        config.locationIpInfoUrl,
        true
    )

    override suspend fun getLocationIpWho(): UserLocation? = getLocationIpWho(config.locationIpWhoUrl, true)

    // Requests again when nothing is cached yet or a refresh is asked for; a failed request caches null.
    private suspend fun getLocationIosApp(urlString: String, refresh: Boolean): UserLocation? {
        if (iosAppLocation == null || refresh) {
            // URL is built outside the try, so a malformed URL string throws to the caller instead
            // of being logged and turned into null.
            val url = URL(urlString)
            val extractor = IosAppLocationMapper()

            iosAppLocation =
                withContext(Dispatchers.IO) {
                    logger.logDebug(TAG, "Location request by IP: $url")
                    // The connection is opened before the try, so an exception from openConnection
                    // or the cast also reaches the caller uncaught.
                    val connection = url.openConnection() as HttpURLConnection
                    val response = try {
                        // Reading inputStream sends the request. For a status of 400 or above
                        // HttpURLConnection throws here, and the general Exception clause handles
                        // it.
                        val stream = BufferedInputStream(connection.inputStream)
                        JsonDefaults.defaultJson.decodeFromStream<IosAppLocationResponse>(stream)
                    } catch (e: SerializationException) {
                        // The SerializationException clause comes before the general Exception clause. It logs only
                        // the error code, without the exception details.
                        logger.logSnError(TAG, SnError.Unknown)
                        // Returning from the lambda with null makes the stored field null; the
                        // finally block still disconnects.
                        return@withContext null
                    } catch (e: Exception) {
                        logger.logSnError(TAG, SnError.Unknown)
                        logger.logException(TAG, null, e)
                        return@withContext null
                    } finally {
                        // Runs after decoding has read the whole stream, so the connection closes
                        // only once the response object exists.
                        connection.disconnect()
                    }
                    // Mapping runs outside the try, so an exception from the mapper is not caught.
                    // The assignment is then skipped and the earlier stored value stays.
                    extractor.map(response)
                }
        }
        return iosAppLocation
    }

    /**
     * Works like the iOS app worker but decodes IpInfoLocationResponse and writes ipInfoLocation.
     */
    private suspend fun getLocationIpInfo(urlString: String, refresh: Boolean): UserLocation? {
        if (ipInfoLocation == null || refresh) {
            val url = URL(urlString)
            val extractor = IpInfoLocationMapper()

            ipInfoLocation =
                withContext(Dispatchers.IO) {
                    logger.logDebug(TAG, "Location request by IP: $url")
                    val connection = url.openConnection() as HttpURLConnection
                    val response = try {
                        val stream = BufferedInputStream(connection.inputStream)
                        JsonDefaults.defaultJson.decodeFromStream<IpInfoLocationResponse>(stream)
                    } catch (e: SerializationException) {
                        logger.logSnError(TAG, SnError.Unknown)
                        return@withContext null
                    } catch (e: Exception) {
                        logger.logSnError(TAG, SnError.Unknown)
                        logger.logException(TAG, null, e)
                        return@withContext null
                    } finally {
                        connection.disconnect()
                    }
                    extractor.map(response)
                }
        }
        return ipInfoLocation
    }

    /**
     * Works like the iOS app worker but decodes IpWhoLocation directly and writes ipWhoLocation.
     */
    private suspend fun getLocationIpWho(urlString: String, refresh: Boolean): UserLocation? {
        if (ipWhoLocation == null || refresh) {
            val url = URL(urlString)
            val extractor = IpWhoLocationMapper()

            ipWhoLocation =
                withContext(Dispatchers.IO) {
                    logger.logDebug(TAG, "Location request by IP: $url")
                    val connection = url.openConnection() as HttpURLConnection
                    val response = try {
                        val stream = BufferedInputStream(connection.inputStream)
                        JsonDefaults.defaultJson.decodeFromStream<IpWhoLocation>(stream)
                    } catch (e: SerializationException) {
                        logger.logSnError(TAG, SnError.Unknown)
                        return@withContext null
                    } catch (e: Exception) {
                        logger.logSnError(TAG, SnError.Unknown)
                        logger.logException(TAG, null, e)
                        return@withContext null
                    } finally {
                        connection.disconnect()
                    }
                    extractor.map(response)
                }
        }
        return ipWhoLocation
    }

    private companion object {
        /**
         * Every log entry from all three workers uses this tag.
         */
        private const val TAG = "LocationRepositoryImpl"
    }
}
