/*
 * Shared ResultKey named "BuySubscriptionResult" and typed to BuySubscriptionResult; the public
 * constructor also allows keys with other names.
 */
package subscription.ui;

import org.jetbrains.annotations.NotNull;

import app.dialog2.ResultKey;
import results.BuySubscriptionResult;

public final class BuySubscriptionResultKey extends ResultKey<BuySubscriptionResult> {

    @NotNull
    public static final BuySubscriptionResultKey KEY = new BuySubscriptionResultKey("BuySubscriptionResult");

    public BuySubscriptionResultKey(String name) {
        super(name);
    }
}
