/*
 * Runs one of three deferred notifications, selected by the int given to the constructor, with arg
 * holding the result to deliver or the listener to answer. Type 0 forwards a BillingResult to the
 * purchases-updated listener held by the client's BroadcastManager. Type 1, and every other value,
 * records an event through the client's eventLogger and answers a purchases or purchase-history
 * listener with the fixed result b_2.m.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.b_2;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;

import logging.AdditionalConditionsMapper;

public final class ListenerRunnable implements Runnable {
    public final int type;
    public final BillingClientImpl data;
    public final Object arg;

    /**
     * arg must match the type: a BillingResult for 0, a PurchasesResponseListener for 1, a
     * PurchaseHistoryListener2 otherwise; a mismatch fails with ClassCastException in run().
     */
    public ListenerRunnable(BillingClientImpl baseGmsClientBuilder, Object obj, int i) {
        this.type = i;
        this.data = baseGmsClientBuilder;
        this.arg = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BillingClientImpl baseGmsClientBuilder = this.data;
                BillingResult result = (BillingResult) this.arg;
                // Purchases are passed as null; when no listener is registered, the result is only
                // logged and dropped.
                if (((BroadcastManager) baseGmsClientBuilder.broadcastHolder.value).listener != null) {
                    ((BroadcastManager) baseGmsClientBuilder.broadcastHolder.value).listener.onPurchasesUpdated(result, null);
                    return;
                }
                BroadcastManager manager = (BroadcastManager) baseGmsClientBuilder.broadcastHolder.value;
                int i = BroadcastManager.ERROR_CODE;
                manager.getClass();
                zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
                return;
            case 1:
                PurchasesResponseListener purchasesResponseListener = (PurchasesResponseListener) this.arg;
                EventLogger eventLogger = this.data.eventLogger;
                BillingResult timeoutResult = b_2.m;
                eventLogger.log(AdditionalConditionsMapper.build(24, 9, timeoutResult));
                purchasesResponseListener.onQueryPurchasesResponse(timeoutResult, zzaf.zzk());
                return;
            default:
                PurchaseHistoryListener2 purchaseHistoryListener2 = (PurchaseHistoryListener2) this.arg;
                EventLogger eventLogger2 = this.data.eventLogger;
                BillingResult historyTimeoutResult = b_2.m;
                eventLogger2.log(AdditionalConditionsMapper.build(24, 7, historyTimeoutResult));
                // A fresh empty list is passed because this listener's parameter is declared
                // non-null.
                purchaseHistoryListener2.onPurchaseHistoryResponse(historyTimeoutResult, new ArrayList<>());
                return;
        }
    }
}
