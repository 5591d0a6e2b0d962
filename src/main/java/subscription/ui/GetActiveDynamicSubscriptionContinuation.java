/*
 * Keeps the paused state of DynamicSubscriptionViewModel.getActiveDynamicSubscription, with slots
 * for its viewModel and a BillingProductsRepository. The continuation comes first and the receiver
 * second, both in the constructor and in the static call that invokeSuspend makes.
 */
package subscription.ui;

import org.jetbrains.annotations.NotNull;

import billing.BillingProductsRepository;

@ze.e_2(c = "rock.identifier.features.subscription.ui.DynamicSubscriptionViewModel", f = "DynamicSubscriptionViewModel.kt", l = {139,
        138}, m = "getActiveDynamicSubscription")
public final class GetActiveDynamicSubscriptionContinuation extends ze.c_2 {
    public DynamicSubscriptionViewModel viewModel;
    public BillingProductsRepository billingProducts;
    public Object result;
    public int label;
    public final DynamicSubscriptionViewModel receiver;

    public GetActiveDynamicSubscriptionContinuation(xe.a_2 continuation, DynamicSubscriptionViewModel dynamicSubscriptionViewModel) {
        super(continuation);
        this.receiver = dynamicSubscriptionViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DynamicSubscriptionViewModel.getActiveDynamicSubscription(this, this.receiver);
    }
}
