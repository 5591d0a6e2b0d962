/*
 * Shared ResultKey named "BillingConnectionError" whose result type is Unit, so the result holds
 * no data of its own.
 */
package subscription.ui;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.dialog2.ResultKey;

public final class BillingConnectionErrorKey extends ResultKey<Unit> {

    @NotNull
    public static final BillingConnectionErrorKey KEY = new BillingConnectionErrorKey("BillingConnectionError");

    public BillingConnectionErrorKey(String name) {
        super(name);
    }
}
