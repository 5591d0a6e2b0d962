package errors

/** A fragment was created without the argument [key]. */
class MissingArgumentException(key: String) : IllegalArgumentException("Missing argument: $key")
