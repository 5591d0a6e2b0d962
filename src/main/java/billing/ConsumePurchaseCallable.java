/*
 * Consumes a purchase token through the billing service and reports the outcome to the listener
 * together with that token. The client's subscriptionsSupported flag picks between two service
 * calls: zze, whose reply Bundle yields a response code and a debug message, or zza, which yields
 * only a code. A code of 0 counts as success; any other code, and any exception, is also recorded
 * through the client's eventLogger. call() always returns null.
 */
package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.b_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;

import java.util.concurrent.Callable;

import logging.AdditionalConditionsMapper;

public final class ConsumePurchaseCallable implements Callable {

    public final ConsumeParams params;
    public final com.qonversion.android.sdk.internal.billing.b_2 listener;
    public final BillingClientImpl client;

    public ConsumePurchaseCallable(BillingClientImpl baseGmsClientBuilder, ConsumeParams consumeParams, com.qonversion.android.sdk.internal.billing.b_2 consumeResponseListener) {
        this.client = baseGmsClientBuilder;
        this.params = consumeParams;
        this.listener = consumeResponseListener;
    }

    @Override
    public final Object call() {
        int responseCode;
        String debugMessage;
        BillingClientImpl baseGmsClientBuilder = this.client;
        ConsumeParams consumeParams = this.params;
        com.qonversion.android.sdk.internal.billing.b_2 consumeResponseListener = this.listener;
        // Read before the try so that the catch block can still report which token failed.
        String purchaseToken = consumeParams.token;
        try {
            zzb.zzj("BillingClient", "Consuming purchase with token: " + purchaseToken);
            if (baseGmsClientBuilder.subscriptionsSupported) {
                zzm service = baseGmsClientBuilder.service;
                String packageName = baseGmsClientBuilder.context.getPackageName();
                boolean supported = baseGmsClientBuilder.subscriptionsSupported;
                String libraryVersion = baseGmsClientBuilder.libraryVersion;
                Bundle bundle = new Bundle();
                if (supported) {
                    bundle.putString("playBillingLibraryVersion", libraryVersion);
                }
                Bundle responseBundle = service.zze(9, packageName, purchaseToken, bundle);
                responseCode = responseBundle.getInt("RESPONSE_CODE");
                debugMessage = zzb.zzg(responseBundle, "BillingClient");
            } else {
                // This call returns a bare int, so there is no debug message and an empty string
                // stands in for it.
                responseCode = baseGmsClientBuilder.service.zza(3, baseGmsClientBuilder.context.getPackageName(), purchaseToken);
                debugMessage = "";
            }
            BillingResult billingResult = b_2.a(responseCode, debugMessage);
            // Both branches hand the listener the same result and token; only the failure branch
            // records an event, with codes 23 and 4.
            if (responseCode == 0) {
                zzb.zzj("BillingClient", "Successfully consumed purchase.");
                consumeResponseListener.a(billingResult, purchaseToken);
            } else {
                zzb.zzk("BillingClient", "Error consuming purchase with token. Response code: " + responseCode);
                baseGmsClientBuilder.eventLogger.log(AdditionalConditionsMapper.build(23, 4, billingResult));
                consumeResponseListener.a(billingResult, purchaseToken);
            }
        } catch (Exception e) {
            // Catches exceptions from the service calls and from the listener calls above alike;
            // the listener then receives b_2.l with the same token.
            zzb.zzl("BillingClient", "Error consuming purchase!", e);
            baseGmsClientBuilder.eventLogger.log(AdditionalConditionsMapper.build(29, 4, b_2.l));
            consumeResponseListener.a(b_2.l, purchaseToken);
        }
        return null;
    }
}
