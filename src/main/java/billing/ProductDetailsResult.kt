/*
 * Pairs a BillingResult with its product details list, which may be null.
 */
package billing

import com.android.billingclient.api.BillingResult

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<*>?
)
