package rock.identifier.features.subscription.ui;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import subscription.ui.DynamicSubscriptionViewModel;

public final class OpenTermsAction extends ArityLambda implements Function0 {
   public final DynamicSubscriptionFragment fragment;

   public OpenTermsAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Object invoke() {
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // The provider is notified before the page is opened, so the notification runs even if
      // opening the page throws.
      viewModel.appUrlsProvider.onTermsOpened();
      viewModel.openExternalUrl("https://vendor.example/terms/");
      return Unit.INSTANCE;
   }
}
