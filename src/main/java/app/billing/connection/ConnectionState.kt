/*
 * Models a billing connection as connected, connecting, or failed, where failure is either billing
 * being unavailable or another error carrying its throwable.
 */
package app.billing.connection

public sealed interface ConnectionState {
    public data object Connected : ConnectionState
    public data object Connecting : ConnectionState

    public sealed class ConnectionError : ConnectionState {
        public data object BillingUnavailable : ConnectionError()
        public data class OtherError(val throwable: Throwable) : ConnectionError()
    }
}
