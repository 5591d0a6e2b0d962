/*
 * Requests a buy intent from the billing service for one SKU and type, passing the stored API
 * version, the caller's package name, a null argument and the extras Bundle.
 */
package billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable {

    public final String sku;
    public final String type;
    public final Bundle extras;
    public final int apiVersion;
    public final BillingClientImpl client;

    public BuyIntentCallable(BillingClientImpl baseGmsClientBuilder, int i, String str, String str2, ExtraParams unusedParams, Bundle bundle) {
        this.client = baseGmsClientBuilder;
        this.apiVersion = i;
        this.sku = str;
        this.type = str2;
        this.extras = bundle;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingClientImpl baseGmsClientBuilder = this.client;
        // Returns the service reply unchanged and lets RemoteException propagate, so the caller
        // must interpret the reply and handle failures itself.
        return baseGmsClientBuilder.service.zzg(this.apiVersion, baseGmsClientBuilder.context.getPackageName(), this.sku, this.type, null, this.extras);
    }
}
