/*
 * Zero-argument callback that reports a terms-of-use open to the view model's URL provider and
 * then asks the view model to open the terms page outside the app.
 */
package rock.identifier.features.subscription.ui;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import subscription.ui.DynamicSubscriptionViewModel;

public final class OpenTermsAction extends Lambda<Unit> implements Function0<Unit> {
   public final DynamicSubscriptionFragment fragment;

   public OpenTermsAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke() {
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // Reported before opening, in the same order as the privacy action.
      viewModel.getAppUrlsProvider().onTermsOpened();
      viewModel.openExternalUrl("https://vendor.example/terms/");
      return Unit.INSTANCE;
   }
}
