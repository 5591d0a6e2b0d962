/*
 * Exception holding an HTTP code and error body; message and cause pass to Exception.
 */
package network

data class RemoteHttpException(
    val code: Int,
    val remoteMessage: String?,
    val errorBody: String?,
    val remoteCause: Throwable?
) : Exception(remoteMessage, remoteCause)
