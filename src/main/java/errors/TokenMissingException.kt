package errors

import java.io.IOException

/** Thrown by TokenInterceptor when no API token is stored. */
class TokenMissingException(message: String) : IOException(message)
