/*
 * Resumable state for purchase history queries. Each resume stores the incoming value and sets the
 * top bit of label. It then re-enters BillingManager.queryPurchaseHistory with the owner and
 * itself, and returns the result without wrapping it.
 */
package billing2;

import org.jetbrains.annotations.NotNull;

@ze.e_2(
        c = "rock.identifier.core.billing.google.GoogleBillingService",
        f = "GoogleBillingService.kt",
        l = 225,
        m = "queryPurchaseHistory"
)
public final class QueryPurchaseHistoryState extends ze.c_2
{
    public QueryPurchaseHistoryState(BillingManager owner, xe.a_2<? super QueryPurchaseHistoryState> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        int current = label;
        label = current | Integer.MIN_VALUE;
        return BillingManager.queryPurchaseHistory(this.owner, this);
    }

    public Object result;
    public int label;
    public BillingManager service;
    public final BillingManager owner;
}
