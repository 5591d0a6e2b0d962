package billing

import app.billing.BillingErrors.BillingError

/**
 * Connection events of the store client.
 */
interface BillingCallback {
    fun onConnected()

    fun onDisconnected()

    fun onConnectionError(throwable: Throwable)

    fun onBillingError(throwable: BillingError)
}
