package client

import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import news.SnConfig
import newsdata.PriceHandler
import newsdata.PriceResult

/** The banner SDK's requests: banner pages from their server, prices from the app. */
class ApiClient(private val config: SnConfig) {

    /** A banner page's HTML and the address it is shown under. */
    class BannerHtml(val html: String, val baseUrl: String)

    /** Reads the page at [url]; a non-2xx answer or a network error is a failure. */
    fun fetchInspireBannerHtml(url: String): Result<BannerHtml> = runCatching {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val html = connection.inputStream.bufferedReader().use { it.readText() }
            BannerHtml(html, url)
        } finally {
            connection.disconnect()
        }
    }

    /** The app's full and per-period prices of [productId]. */
    fun requestProduct(productId: String, callback: PriceHandler) =
        config.injectedDataProvider.getPrice(productId, callback)
}

/** Hands a product's prices to the coroutine waiting for them. */
class ProductCallback(private val continuation: Continuation<PriceResult>) : PriceHandler {
    override fun onResult(result: PriceResult) = continuation.resume(result)
}
