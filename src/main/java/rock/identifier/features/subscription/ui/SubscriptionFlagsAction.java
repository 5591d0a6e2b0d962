package rock.identifier.features.subscription.ui;

import flows.ValueHolder;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import subscription.ui.DynamicSubscriptionViewModel;

public final class SubscriptionFlagsAction extends ArityLambda implements Function1 {
   public final DynamicSubscriptionFragment fragment;

   public SubscriptionFlagsAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(1);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Object invoke(Object value) {
      // A null argument fails on unboxing; only Boolean values are expected.
      boolean shown = (Boolean) value;
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // Showing the banner also forces the trial option on. Hiding it leaves the trial selection
      // as it was.
      if (shown) {
         ValueHolder trialSelected = viewModel.isTrialSelected;

         Object current;
         // Retry until the compare-and-set succeeds
         do {
            current = trialSelected.getValue();
            ((Boolean) current).booleanValue();
         } while(!trialSelected.compareAndSet(current, Boolean.TRUE));
      }

      ValueHolder bannerShown = viewModel.isPremiumBannerShown;

      Object current;
      // Same retry loop as above; the banner flag always ends equal to shown.
      do {
         current = bannerShown.getValue();
         ((Boolean) current).booleanValue();
      } while(!bannerShown.compareAndSet(current, shown));

      return Unit.INSTANCE;
   }
}
