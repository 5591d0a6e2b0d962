/*
 * Zero-argument callback that clears the subscription view model's selection by calling
 * updateSelection(false); ShowOfferAction does the reverse with true. The view model is fetched
 * from the fragment on each call.
 */
package rock.identifier.features.subscription.ui;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideOfferAction extends Lambda<Unit> implements Function0<Unit> {
   public final DynamicSubscriptionFragment fragment;

   public HideOfferAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke() {
      this.fragment.getViewModel().updateSelection(false);
      return Unit.INSTANCE;
   }
}
