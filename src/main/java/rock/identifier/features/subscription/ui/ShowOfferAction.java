package rock.identifier.features.subscription.ui;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowOfferAction extends ArityLambda implements Function0 {
   public final DynamicSubscriptionFragment fragment;

   public ShowOfferAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Object invoke() {
      // Counterpart of HideOfferAction, passing true to updateSelection.
      this.fragment.getViewModel().updateSelection(true);
      return Unit.INSTANCE;
   }
}
