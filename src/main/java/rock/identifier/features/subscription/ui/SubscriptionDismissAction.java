package rock.identifier.features.subscription.ui;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionDismissAction extends ArityLambda implements Function0 {
   public final DynamicSubscriptionFragment fragment;

   public SubscriptionDismissAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Object invoke() {
      // Sets dismissState to false through update. The fragment's view model must be available
      // when this runs.
      this.fragment.getViewModel().dismissState.update(false);
      return Unit.INSTANCE;
   }
}
