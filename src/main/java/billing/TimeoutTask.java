/*
 * Cancels a Future that is still pending and then runs an optional fallback action.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

public final class TimeoutTask implements Runnable {

    public final Future future;

    public final Runnable onTimeout;

    public TimeoutTask(Future future, Runnable runnable) {
        this.future = future;
        this.onTimeout = runnable;
    }

    @Override
    public final void run() {
        Future future = this.future;
        // If the future has already finished or been cancelled, nothing happens, so the fallback
        // runs only when this task does the cancelling. cancel(true) also interrupts the thread
        // running the future.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
            Runnable runnable = this.onTimeout;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
