package errors

/** Logged by CdnHostInterceptor for a non-2xx answer. */
class RequestFailedException(message: String, cause: Throwable?) : Exception(message, cause)
