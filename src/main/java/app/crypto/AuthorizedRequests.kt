/*
 * Runs a request once the token store has refreshed the token if needed. On a 401 it retries once
 * with a forced refresh.
 */
package app.crypto

import app.config2.ApiResult

internal interface AuthorizedRequests {

    suspend fun <T> makeAuthorizedRequest(
        refresh: Boolean = false,
        block: suspend () -> T
    ): ApiResult<T> {
        val result = tokenStore
            .updateIfNeeded(force = refresh)
            .fold(
                onSuccess = { block.makeRequest() },
                onFailure = { it.toRemoteResult() }
            )

        // The refresh flag bounds the recursion: the retry passes true, so a second 401 is
        // returned as it is.
        return if (result is ApiResult.RemoteError && result.code == 401 && refresh.not()) {
            makeAuthorizedRequest(true, block)
        } else {
            result
        }
    }

    val tokenStore: TokenUpdateController
}
