/*
 * One-argument callback that updates two Boolean state flows of the subscription view model. When
 * the argument is true it first forces trial selection on; in every case it then sets the
 * premium-banner flow to the argument. Both writes use a loop that reads the current value and
 * retries compareAndSet.
 */
package rock.identifier.features.subscription.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import subscription.ui.DynamicSubscriptionViewModel;

public final class SubscriptionFlagsAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
   public final DynamicSubscriptionFragment fragment;

   public SubscriptionFlagsAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(1);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke(Boolean value) {
      // Unboxing here throws NullPointerException if the argument is null.
      boolean shown = (Boolean) value;
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // With false, trial selection keeps whatever value it had; only true changes it.
      if (shown) {
         MutableStateFlow<Boolean> trialSelected = viewModel.isTrialSelected();

         Object current;
         // Retry until the compare-and-set succeeds
         do {
            current = trialSelected.getValue();
            ((Boolean) current).booleanValue();
         } while(!trialSelected.compareAndSet((Boolean) current, Boolean.TRUE));
      }

      MutableStateFlow<Boolean> bannerShown = viewModel.isPremiumBannerShown();

      Object current;
      do {
         // If another writer changes the value between getValue and compareAndSet, the set fails
         // and the loop reads again; it ends with the flow holding the argument.
         current = bannerShown.getValue();
         ((Boolean) current).booleanValue();
      } while(!bannerShown.compareAndSet((Boolean) current, shown));

      return Unit.INSTANCE;
   }
}
