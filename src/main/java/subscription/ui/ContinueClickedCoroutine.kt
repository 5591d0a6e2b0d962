/*
 * Turns the offer resolved for Continue into a purchase launch. Default product and trial offers
 * launch with no product id, and a real product offer launches with its product id. A real trial
 * offer launches the weekly product when isTrialSelected is true and the yearly one otherwise. An
 * empty offer throws NullPointerException.
 */
package subscription.ui

import app.paywall.EmptyOffer
import app.paywall.PaywallOffer
import kotlinx.coroutines.CoroutineScope

internal suspend fun DynamicSubscriptionViewModel.continueClicked() {
    when (
        val paywallOffer = resolveContinueAction()
    ) {
        is PaywallOffer.ProductOffer.DefaultProductOffer,
        is PaywallOffer.TrialOffer.DefaultTrialOffer -> {
            launchPurchaseFlow(null)
        }

        is PaywallOffer.ProductOffer.RealProductOffer -> {
            launchPurchaseFlow(paywallOffer.offerProductInfo.productId)
        }

        is PaywallOffer.TrialOffer.RealTrialOffer -> launchPurchaseFlow(
            if (isTrialSelected.value)
                paywallOffer.weeklyProductInfo.productId
            else paywallOffer.yearlyProductInfo.productId
        )

        is EmptyOffer -> throw NullPointerException()
    }
}

/** The paywall's Continue as a coroutine body (LoadSubscriptionAction launches it). */
class ContinueClickedCoroutine(
    private val viewModel: DynamicSubscriptionViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used, so the call runs in whichever coroutine invokes it.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.continueClicked()
}
