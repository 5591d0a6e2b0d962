/*
 * Fetches one page of purchase history from the billing service, passing the caller's package
 * name, the stored type and page token, and returns the service reply as is.
 */
package billing;

import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class PurchaseHistoryCallable implements Callable {

    public final String type;
    public final String pageToken;
    public final BillingClientImpl client;

    public PurchaseHistoryCallable(BillingClientImpl baseGmsClientBuilder, String str, String str2) {
        this.client = baseGmsClientBuilder;
        this.type = str;
        this.pageToken = str2;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingClientImpl baseGmsClientBuilder = this.client;
        // RemoteException is not caught here, so it propagates out of call() to whoever runs this
        // task.
        return baseGmsClientBuilder.service.zzf(3, baseGmsClientBuilder.context.getPackageName(), this.type, this.pageToken, null);
    }
}
