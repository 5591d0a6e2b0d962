/*
 * Reports the fixed result b_2.m for a consume request: it logs an event built from codes 24 and
 * 4, then calls the listener with that result and the token from the stored ConsumeParams, so the
 * listener can match the result to its purchase.
 */
package billing;

import com.android.billingclient.api.b_2;

import logging.AdditionalConditionsMapper;

public final class ConsumeErrorRunnable implements Runnable {

    public final com.qonversion.android.sdk.internal.billing.b_2 listener;
    public final BillingClientImpl client;
    public final ConsumeParams params;

    public ConsumeErrorRunnable(BillingClientImpl client, ConsumeParams params, com.qonversion.android.sdk.internal.billing.b_2 listener) {
        this.client = client;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public final void run() {
        client.eventLogger.log(AdditionalConditionsMapper.build(24, 4, b_2.m));
        listener.a(b_2.m, params.token);
    }
}
