/*
 * Maps each ApiResult case onto a Kotlin Result. Success keeps its data, and a remote error
 * becomes a RemoteHttpException carrying the code, message, error body and cause. A network
 * failure is wrapped in AuthError, and an unexpected failure passes its throwable through
 * unchanged.
 */
package data.secure

import app.config2.ApiResult
import network.AuthError
import network.RemoteHttpException

internal fun <T> ApiResult<T>.toResult(): Result<T> {
    return when (val apiResult = this) {
        is ApiResult.Success ->
            Result.success(apiResult.data)

        is ApiResult.RemoteError ->
            Result.failure(
                RemoteHttpException(
                    code = apiResult.code,
                    remoteMessage = apiResult.message,
                    errorBody = apiResult.errorBody,
                    remoteCause = apiResult.cause
                )
            )

        is ApiResult.ApiFailure.NetworkFailure ->
            Result.failure(AuthError(apiResult.throwable))

        is ApiResult.ApiFailure.UnexpectedFailure ->
            Result.failure(apiResult.throwable)
    }
}
