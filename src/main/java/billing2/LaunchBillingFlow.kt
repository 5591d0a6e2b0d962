/*
 * Opens the Play billing purchase screen for one product. An instance is a callback: it takes the
 * looked-up ProductDetails, builds billing params from them and passes those to the manager's
 * client along with the stored activity. A null argument does nothing.
 */
package billing2

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

class LaunchBillingFlow(
	val service: BillingManager,
	val productId: String,
	val activity: Activity
) : (ProductDetails?) -> Unit {
	/**
	 * Used only in the log line; the billing params themselves carry no type.
	 */
	val productType = "subs"

	override fun invoke(productDetails: ProductDetails?) {
		if (productDetails != null) {
			val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
			BillingManager.log("launchBillingFlow: productId=$productId type=$productType offerToken=$offerToken")

			val productDetailsParamsList =
				listOf(
					BillingFlowParams.ProductDetailsParams.newBuilder()
						.setProductDetails(productDetails)
						// to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
						// for a list of offers that are available to the user
						.apply { if (offerToken != null) setOfferToken(offerToken) }
						.build()
					)
			val billingParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build()
			service.client.launchBillingFlow(activity, billingParams)
		}
	}
}
