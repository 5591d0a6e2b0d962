package billing

/**
 * The product ids the store service loads.
 */
interface BillingApi {
    fun subscriptionIds(): List<String>
}
