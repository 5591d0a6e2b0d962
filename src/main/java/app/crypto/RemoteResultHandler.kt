/*
 * Turns thrown errors into ApiResult values. makeRequest runs a suspend block and wraps its value
 * in Success. toRemoteResult sorts a throwable into an HTTP error, a network failure or an
 * unexpected failure.
 */
package app.crypto

import app.config2.ApiResult
import java.net.ConnectException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Anything the block throws, except cancellation, becomes an ApiResult instead of propagating.
 */
internal suspend fun <T> (suspend () -> T).makeRequest(): ApiResult<T> {
    return try {
        ApiResult.Success(invoke())
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of becoming a failure
        // result.
        throw e
    } catch (e: Throwable) {
        e.toRemoteResult()
    }
}

/** Call form of [makeRequest]: `makeRequest { ... }`. */
@JvmName("makeRequestCall")
internal suspend fun <T> makeRequest(block: suspend () -> T): ApiResult<T> = block.makeRequest()

internal fun <T> Throwable.toRemoteResult(): ApiResult<T> {
    // An HttpException keeps its status code, message and error body text; a 401, for instance,
    // becomes RemoteError with code 401, which makeAuthorizedRequest retries once.
    return when (this) {
        is HttpException -> ApiResult.RemoteError(
            code(),
            message(),
            errorBody = response()?.errorBody()?.string(),
            cause = this
        )

        is UnknownHostException, is ConnectException -> ApiResult.ApiFailure
            .NetworkFailure(this)

        else -> ApiResult.ApiFailure.UnexpectedFailure(this)
    }
}
