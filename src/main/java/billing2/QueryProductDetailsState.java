/*
 * Resumable state for product details queries. Each resume stores the incoming value and sets the
 * label's top bit. It then re-enters BillingManager.queryProductDetails with the owner, two nulls
 * and itself, and returns that call's result unwrapped.
 */
package billing2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@ze.e_2(
        c = "rock.identifier.core.billing.google.GoogleBillingService",
        f = "GoogleBillingService.kt",
        l = 251,
        m = "queryProductDetails"
)
public final class QueryProductDetailsState extends ze.c_2
{
    public QueryProductDetailsState(BillingManager owner, xe.a_2<? super QueryProductDetailsState> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        int current = label;
        // The OR keeps the resume point in the low bits. For example, label 1 becomes 1 |
        // 0x80000000, which is -2147483647.
        label = current | Integer.MIN_VALUE;
        return BillingManager.queryProductDetails(this.owner, null, null, this);
    }

    public Object result;
    public int label;
    public BillingManager service;
    public List products;
    public String productType;
    public final BillingManager owner;
}
