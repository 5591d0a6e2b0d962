/*
 * Zero-argument callback that reports a privacy-policy open to the view model's URL provider and
 * then asks the view model to open the privacy page outside the app.
 */
package rock.identifier.features.subscription.ui;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import subscription.ui.DynamicSubscriptionViewModel;

public final class OpenPrivacyAction extends Lambda<Unit> implements Function0<Unit> {
   public final DynamicSubscriptionFragment fragment;

   public OpenPrivacyAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke() {
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // Reported first, so the event is recorded before openExternalUrl runs.
      viewModel.getAppUrlsProvider().onPrivacyOpened();
      viewModel.openExternalUrl("https://vendor.example/privacy/");
      return Unit.INSTANCE;
   }
}
