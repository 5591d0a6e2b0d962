/*
 * Reports the fixed result b_2.m for a request: it records an event built from codes 24 and 3
 * through the client's eventLogger, then passes the same result to the callback.
 */
package billing;

import com.android.billingclient.api.b_2;

import logging.AdditionalConditionsMapper;

public final class BillingErrorRunnable implements Runnable {

    public final BillingClientImpl client;
    public final ResultCallback callback;

    public BillingErrorRunnable(BillingClientImpl client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        client.eventLogger.log(AdditionalConditionsMapper.build(24, 3, b_2.m));
        callback.onResult(b_2.m);
    }
}
