package rock.identifier.features.subscription.ui;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionDismissAction extends Lambda<Unit> implements Function0<Unit> {
   public final DynamicSubscriptionFragment fragment;

   public SubscriptionDismissAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke() {
      // Closes the paywall as a back press does (the strategy decides where it goes). The
      // fragment's view model must be available when this runs.
      this.fragment.getViewModel().onBack();
      return Unit.INSTANCE;
   }
}
