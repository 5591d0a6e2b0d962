package app.billing

/**
 * Errors the store service reports.
 */
object BillingErrors {
    /** A store call failed with [code] (a Play Billing response code, 0 when none applies). */
    class BillingError(message: String, val code: Int) : Exception(message)
}
