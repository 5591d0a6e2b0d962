/*
 * Zero-argument callback that starts ContinueClickedCoroutine for the fragment's subscription view
 * model inside that view model's own coroutine scope.
 */
package rock.identifier.features.subscription.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import subscription.ui.ContinueClickedCoroutine;
import subscription.ui.DynamicSubscriptionViewModel;

public final class LoadSubscriptionAction extends Lambda<Unit> implements Function0<Unit> {
   public final DynamicSubscriptionFragment fragment;

   public LoadSubscriptionAction(DynamicSubscriptionFragment dynamicSubscriptionFragment) {
      super(0);
      this.fragment = dynamicSubscriptionFragment;
   }

   @Override
   public Unit invoke() {
      DynamicSubscriptionViewModel viewModel = this.fragment.getViewModel();
      // No extra context and the default start mode, so the coroutine is scheduled at once in the
      // scope; invoke returns before it finishes, and each call launches another one.
      BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContinueClickedCoroutine(viewModel));
      return Unit.INSTANCE;
   }
}
