package rock.identifier.features.subscription.ui;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideOfferAction extends ArityLambda implements Function0 {
   public final DynamicSubscriptionFragment fragment;

   public HideOfferAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Object invoke() {
      // Passes false to updateSelection; ShowOfferAction passes true for the opposite case.
      this.fragment.getViewModel().updateSelection(false);
      return Unit.INSTANCE;
   }
}
