/*
 * Wraps a single OkHttpClient instance in a holder class for passing around.
 */
package api.manager

import okhttp3.OkHttpClient

class HttpClientHolder(val client: OkHttpClient)
