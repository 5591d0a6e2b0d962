/*
 * Acknowledges a purchase token by calling the billing service's zzd with a request Bundle that
 * carries the library version, then hands a BillingResult built from the reply to the
 * ResultCallback. Any exception from the remote call is logged, recorded through the client's
 * eventLogger with codes 28 and 3, and turned into the fixed result b_2.l. Either way the callback
 * hears back on that path, and call() returns null.
 */
package billing;

import android.os.Bundle;

import com.android.billingclient.api.b_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;

import java.util.concurrent.Callable;

import logging.AdditionalConditionsMapper;

public final class AcknowledgeCallable implements Callable {

    public final AcknowledgeParams params;
    public final ResultCallback listener;
    public final BillingClientImpl client;

    public AcknowledgeCallable(BillingClientImpl baseGmsClientBuilder, AcknowledgeParams acknowledgePurchaseParams, ResultCallback acknowledgePurchaseResponseListener) {
        this.client = baseGmsClientBuilder;
        this.params = acknowledgePurchaseParams;
        this.listener = acknowledgePurchaseResponseListener;
    }

    @Override
    public final Object call() {
        Bundle bundle;
        BillingClientImpl baseGmsClientBuilder = this.client;
        AcknowledgeParams acknowledgePurchaseParams = this.params;
        ResultCallback acknowledgePurchaseResponseListener = this.listener;
        // Everything that reads client state or crosses the service boundary sits inside this try;
        // if an exception escaped call() instead, the callback would not be invoked.
        try {
            zzm service = baseGmsClientBuilder.service;
            String packageName = baseGmsClientBuilder.context.getPackageName();
            String purchaseToken = acknowledgePurchaseParams.token;
            String libraryVersion = baseGmsClientBuilder.libraryVersion;
            Bundle requestBundle = new Bundle();
            requestBundle.putString("playBillingLibraryVersion", libraryVersion);
            bundle = service.zzd(9, packageName, purchaseToken, requestBundle);
        } catch (Exception e) {
            zzb.zzl("BillingClient", "Error acknowledge purchase!", e);
            baseGmsClientBuilder.eventLogger.log(AdditionalConditionsMapper.build(28, 3, b_2.l));
            acknowledgePurchaseResponseListener.onResult(b_2.l);
            return null;
        }
        // Outside the try, so an exception thrown by the callback itself is not caught and
        // converted; both pieces of the result are read from the reply Bundle.
        acknowledgePurchaseResponseListener.onResult(b_2.a(zzb.zzb(bundle, "BillingClient"), zzb.zzg(bundle, "BillingClient")));
        return null;
    }
}
