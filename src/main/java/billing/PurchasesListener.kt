/*
 * Implements q_2: each call to a wraps the BillingResult and the non-null purchase list in a
 * PurchasesResult and passes it to continuation.a0.
 */
package billing

import ai.t_2
import ai.u_2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import billing.q_2

class PurchasesListener(
    continuation: u_2<PurchasesResult>
): q_2 {
    private val continuation: t_2<PurchasesResult> = continuation

    override fun a(
        billingResult: BillingResult,
        purchasesList: MutableList<Purchase>) {
            val result = PurchasesResult(billingResult, purchasesList)
            continuation.a0(result)
        }
}
