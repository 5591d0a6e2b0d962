package app.config2

/** Outcome of a backend call: a value, an HTTP error answer, or a failure before any answer. */
sealed class ApiResult<out T> {

    data class Success<T>(val data: T) : ApiResult<T>()

    /** The server answered with a non-2xx status. */
    data class RemoteError(
        val code: Int,
        val message: String?,
        val errorBody: String?,
        val cause: Throwable?,
    ) : ApiResult<Nothing>()

    /** The call failed without an HTTP answer. */
    sealed class ApiFailure : ApiResult<Nothing>() {

        abstract val throwable: Throwable

        data class NetworkFailure(override val throwable: Throwable) : ApiFailure()

        data class UnexpectedFailure(override val throwable: Throwable) : ApiFailure()
    }
}
