package api.error

/** The recognition result is not ready yet (412 or a timeout): ask again. */
class RetryableError : Exception()
