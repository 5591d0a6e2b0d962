package app.activity

import billing.BillingApi

/**
 * The app's subscription products with the price text and trial days shown until the store has
 * answered.
 */
enum class PriceFormatter(val id: String, val price: String, val days: Int) {
    WEEKLY_5("arid.sub.1w.tier5", "$4.99", 0),
    WEEKLY_5_TRIAL_3("arid.sub.1w.trial3d.tier5", "$4.99", 3),
    YEARLY_30("arid.sub.1y.30", "$29.99", 0),
    YEARLY_15("arid.sub.1y.15", "$15.99", 0);

    companion object {
        /**
         * The ids the store service loads: every product above.
         */
        val puzzle: BillingApi = object : BillingApi {
            override fun subscriptionIds(): List<String> = entries.map { it.id }
        }
    }
}
