/*
 * Looks up a product's details in the repository and passes its price data to a handler the caller
 * supplies, without returning anything. Both methods log what they computed and then call the
 * handler once, from the calling thread. getPrice also works out a display price scaled by a
 * factor chosen by product id.
 */
package app.billing.price

import app.logging.Logger
import billing.TrialPriceHandler
import billing.TrialPriceResult
import newsdata.InjectedDataProvider
import newsdata.PriceHandler
import newsdata.PriceResult
import products.BillingProductsRepository

class BillingPriceProvider(
    private val billingProductsRepository: BillingProductsRepository
): InjectedDataProvider {
    override fun getPriceWithTrial(productId: String, handler: TrialPriceHandler) {
        val productDetails = billingProductsRepository.getProductDetails(productId)
        // Whether the trial can be used comes from canPurchase, so a product that can't be
        // purchased is reported as having no trial.
        val isTrialAvailable = billingProductsRepository.canPurchase(productId)
        // The tag is set on the shared broadcaster right before each log call, so these lines
        // carry it whatever tag was set earlier.
        Logger.broadcaster.setTag("SnInjectedDataProvider")

        Logger.broadcaster.debug(
            "getPriceWithTrial: " +
                    "productId=$productId " +
                    "canUseTrial=$isTrialAvailable " +
                    "productInfo=$productDetails"
        )
        handler.onResult(
            TrialPriceResult(
                productDetails.price,
                isTrialAvailable,
                productDetails.days
            )
        )
    }

    override fun getPrice(productId: String, priceHandler: PriceHandler) {
        val productInfo = billingProductsRepository.getProductDetails(productId)

        // The annual subscription is shown as a per-week price (about 1/52).
        val rateFactor = when(productId) {
            "arid.sub.1y.30" -> 0.01923
            else -> 1.0
        }

        val ratedPrice = PriceParser.formatWithRate(productInfo.price, rateFactor, false)

        Logger.broadcaster.setTag("SnInjectedDataProvider")
        Logger.broadcaster.debug("getPrice: productId=$productId productInfo=$productInfo rateFactor=$rateFactor ratedPrice=$ratedPrice")
        // The result carries both the unchanged store price and the scaled string, which differs
        // only for the annual id.
        priceHandler.onResult(PriceResult(productInfo.price, ratedPrice))
    }
}
