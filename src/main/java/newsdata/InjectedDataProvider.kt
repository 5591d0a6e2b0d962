package newsdata

import billing.TrialPriceHandler

/**
 * Prices the banner SDK injects into its pages; the app answers from the store.
 */
interface InjectedDataProvider {
    /** The product's price text and whether its trial can be used. */
    fun getPriceWithTrial(productId: String, handler: TrialPriceHandler)

    /** The product's full price text and its per-week (rated) price text. */
    fun getPrice(productId: String, priceHandler: PriceHandler)
}
