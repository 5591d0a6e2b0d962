package network

/** A sign-in or API call that failed for lack of a connection. */
class AuthError(cause: Throwable?) : Exception(cause)
