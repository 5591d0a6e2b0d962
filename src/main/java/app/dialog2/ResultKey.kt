/*
 * Serializable key whose requestKey string identifies a dialog result request.
 */
package app.dialog2

import java.io.Serializable

abstract class ResultKey<T>(val requestKey: String) : Serializable
