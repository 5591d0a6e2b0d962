/*
 * Zero-argument callback that marks the offer as selected by calling updateSelection(true) on the
 * fragment's view model; HideOfferAction is its counterpart with false.
 */
package rock.identifier.features.subscription.ui;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowOfferAction extends Lambda<Unit> implements Function0<Unit> {
   public final DynamicSubscriptionFragment fragment;

   public ShowOfferAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke() {
      this.fragment.getViewModel().updateSelection(true);
      return Unit.INSTANCE;
   }
}
