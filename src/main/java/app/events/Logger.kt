/*
 * Implementers write only the three abstract methods. Every other member forwards to one of them:
 * debug and log with a message go to logDebug, members taking an SnError go to logSnError, and
 * members taking an Exception go to logException.
 */
package app.events

import outcome.SnError

/**
 * The banner SDK's logger ([SnLog]); the other members are the short names its callers use.
 */
interface Logger {
    fun logDebug(tag: String, message: String)
    fun logException(tag: String, message: String?, exception: Exception?)
    fun logSnError(tag: String, snError: SnError)

    fun debug(tag: String, message: String) = logDebug(tag, message)
    fun log(tag: String, message: String) = logDebug(tag, message)
    fun log(tag: String, error: SnError) = logSnError(tag, error)
    fun warn(tag: String, error: SnError) = logSnError(tag, error)
    /**
     * The exception's own message becomes the message argument, so it can be null.
     */
    fun error(tag: String, error: Exception) = logException(tag, error.message, error)
    fun logError(tag: String, error: SnError) = logSnError(tag, error)
    fun logError(tag: String, e: Exception) = logException(tag, e.message, e)
}
