/*
 * Rebuilds a banner product with trial pricing from the SDK service, suspending the caller until
 * the service's callback resumes it.
 */
package banner.ui

import billing.TrialPriceHandler
import billing.TrialPriceResult
import kotlin.coroutines.suspendCoroutine
import webview.Product.BannerProduct

internal suspend fun HtmlBannerWebViewViewModel.injectData(product: BannerProduct): BannerProduct {
    val productId = product.productId
    // Suspends until the continuation handed to TrialPriceHandler is resumed; if it is never
    // resumed, this call never returns.
    val trialPriceResult = suspendCoroutine<TrialPriceResult> { continuation ->
        sdkClient.value.service.requestTrialPrice(productId, TrialPriceHandler(continuation))
    }
    // Only price, isTrial and trialDays come from the service result; every other field is copied
    // from the input product.
    return BannerProduct(
        productId = product.productId,
        period = product.period,
        title = product.title,
        price = trialPriceResult.price,
        currency = product.currency,
        rating = product.rating,
        isTrial = trialPriceResult.isTrial,
        trialDays = trialPriceResult.trialDays,
        link = product.link
    )
}
