/*
 * Implements m_2: each call to a wraps the BillingResult and the product details list, which may
 * be null, in a ProductDetailsResult and passes it to continuation.a0.
 */
package billing

import ai.t_2
import ai.u_2
import com.android.billingclient.api.BillingResult
import billing.m_2

class ProductDetailsListener(
    continuation: u_2<ProductDetailsResult>
): m_2 {
    private val continuation: t_2<ProductDetailsResult> = continuation

    override fun a(
        billingResult: BillingResult,
        productDetailsList: ArrayList<*>?) {
            val result = ProductDetailsResult(billingResult, productDetailsList)
            continuation.a0(result)
        }
}
