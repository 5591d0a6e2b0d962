/*
 * Application exception that carries a message and no cause.
 */
package app.error2

class AppException(msg: String): Exception(msg)
