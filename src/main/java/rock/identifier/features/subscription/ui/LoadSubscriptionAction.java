package rock.identifier.features.subscription.ui;

import launcher.CoroutineLauncher;

import androidx.lifecycle.ViewModelKt;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import subscription.ui.ContinueClickedCoroutine;
import subscription.ui.DynamicSubscriptionViewModel;

public final class LoadSubscriptionAction extends ArityLambda implements Function0 {
   public final DynamicSubscriptionFragment fragment;

   public LoadSubscriptionAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Object invoke() {
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // Runs ContinueClickedCoroutine in the view model's scope, so the work stops if the view
      // model is cleared. invoke returns at once.
      CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new ContinueClickedCoroutine(null, viewModel), 3);
      return Unit.INSTANCE;
   }
}
