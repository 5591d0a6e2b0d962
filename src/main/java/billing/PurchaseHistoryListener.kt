/*
 * Implements o_2: each call to a packs the BillingResult and the PurchaseHistoryRecord list, which
 * may be null, into a PurchaseHistoryResult and hands it to continuation.a0.
 */
package billing

import ai.t_2
import ai.u_2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import billing.o_2

class PurchaseHistoryListener(
    continuation: u_2<PurchaseHistoryResult>
): o_2 {
    private val continuation: t_2<PurchaseHistoryResult> = continuation

    override fun a(
        billingResult: BillingResult,
        purchaseHistoryRecordList: List<PurchaseHistoryRecord>?) {
            val result = PurchaseHistoryResult(billingResult, purchaseHistoryRecordList)
            continuation.a0(result)
        }
}
