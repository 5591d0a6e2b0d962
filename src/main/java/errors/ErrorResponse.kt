package errors

/** A request that gave no answer in time (or no result at all). */
class ErrorResponse : Exception()
