/*
 * Runs one of three deferred jobs, selected by type. Types 0 and 1 come from the billing
 * constructor. They record an event through the client's eventLogger, then deliver the fixed
 * result b_2.m, with null as the payload, to a result listener or a purchase-history listener.
 * Type 2 comes from the TokenRefresher constructor and works on the FirebaseAuth instance for the
 * app that AppUtils.getApp returns for the stored string.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.b_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import apputil.AppUtils;
import auth.FirebaseUser;
import auth.TokenResult;
import listeners.RefreshFailureListener;
import logging.AdditionalConditionsMapper;
import tokens.TokenRefresher;

public final class MultiTaskRunnable implements Runnable {
    public final int type;
    public final Object data;
    public final Object arg;

    /**
     * Stores the client in arg and the listener in data, the reverse of the other constructor's
     * field use. Type must be 0 or 1 here, because any other value reaches the default branch,
     * which casts arg to String.
     */
    public MultiTaskRunnable(BillingClientImpl client, Object obj, int i) {
        this.type = i;
        this.arg = client;
        this.data = obj;
    }

    public MultiTaskRunnable(TokenRefresher tokenRefresher, String str) {
        this.type = 2;
        this.data = tokenRefresher;
        // checkNotEmpty throws on a null or empty string, so a bad value fails at construction
        // rather than later in run().
        this.arg = Preconditions.checkNotEmpty(str);
    }

    /**
     * Types 0 and 1 report a timed out billing request; type 2 refreshes the current user's token.
     */
    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.data;
        Object obj2 = this.arg;
        switch (i) {
            case 0:
                BillingClientImpl client = (BillingClientImpl) obj2;
                com.qonversion.android.sdk.internal.billing.g_2 resultListener = (com.qonversion.android.sdk.internal.billing.g_2) obj;
                EventLogger eventLogger = client.eventLogger;
                BillingResult timeoutResult = b_2.m;
                eventLogger.log(AdditionalConditionsMapper.build(24, 8, timeoutResult));
                resultListener.a(timeoutResult, null);
                return;
            case 1:
                BillingClientImpl baseGmsClientBuilder = (BillingClientImpl) obj2;
                PurchaseHistoryResponseListener purchaseHistoryResponseListener = (PurchaseHistoryResponseListener) obj;
                EventLogger eventLogger2 = baseGmsClientBuilder.eventLogger;
                BillingResult historyTimeoutResult = b_2.m;
                eventLogger2.log(AdditionalConditionsMapper.build(24, 11, historyTimeoutResult));
                purchaseHistoryResponseListener.onPurchaseHistoryResponse(historyTimeoutResult, null);
                return;
            default:
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(AppUtils.getApp((String) obj2));
                FirebaseUser firebaseUser = firebaseAuth.f;
                // When f is null, nothing is started and the runnable ends without logging.
                if (firebaseUser != null) {
                    Task<TokenResult> task = firebaseAuth.e(firebaseUser, true);
                    TokenRefresher.logger.v("Token refreshing started");
                    RefreshFailureListener failureListener = new RefreshFailureListener();
                    // The failure listener keeps this runnable as its owner; no success listener
                    // is attached here.
                    failureListener.owner = this;
                    task.addOnFailureListener(failureListener);
                    return;
                }
                return;
        }
    }
}
